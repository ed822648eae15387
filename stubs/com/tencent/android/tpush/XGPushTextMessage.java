package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's text (pass-through) message.
 */
public class XGPushTextMessage {

	/**
	 * Only the content is carried; the SDK's text message also has a title and custom content.
	 */
	private final String content;

	public XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [content=" + content + "]";
	}
}
