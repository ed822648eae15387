package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's notification click result: whether the notification was
 * opened or cleared, and its custom key-value JSON.
 */
public class XGPushClickedResult {

	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;

	private final long actionType;
	private final String customContent;

	public XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}
