/*
 * Forwards a click on a failed message's error icon to the adapter's OnSendMsgListener with the
 * row position kept at bind time, reading the listener only at click time and skipping the call
 * when it is null.
 */
package com.ixvivel.earn100.message;

import android.view.View;

/**
 *[类] 重新发送消息的点击时间
 */
final class SendMsgClickListener implements View.OnClickListener{
	
	final CustomerServiceAdapter adapter;
	private final int position;

	SendMsgClickListener(CustomerServiceAdapter adapter,int position) {
		super();
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// [回调] 回调至需要进行重发逻辑的地方进行消息的重新发送
		if (adapter.listener != null) {
			adapter.listener.onResendMsg(position);
		}
		
	}

}
