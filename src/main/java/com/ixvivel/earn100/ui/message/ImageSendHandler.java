/*
 * Hands the image path from a what-0 message, posted by the image-saving thread, to the customer
 * service screen's image send request.
 */
package com.ixvivel.earn100.ui.message;

import android.os.Handler;
import android.os.Message;

/**
 * 图片发送Handler。
 *
 */
final class ImageSendHandler extends Handler {

	ImageSendHandler(CustomerServiceActivity owner) {
		this.owner = owner;
	}

	final CustomerServiceActivity owner;

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
            owner. sendRequest4Img((String) message.obj);
		}
	}
}
