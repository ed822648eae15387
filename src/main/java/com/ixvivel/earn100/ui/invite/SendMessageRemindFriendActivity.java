/*
 * Lets a logged-in user pick one of six preset messages and post it as a reminder to invited
 * friends. loadData binds the buttons, starts with the first message selected and installs
 * RemindCheckedListener to track later choices. Sending is limited to one flagged request at a
 * time and to none within 60 seconds of the last finished request. onAfter records when each
 * request finished, and onSuccess shows the server's message in a toast.
 */
package com.ixvivel.earn100.ui.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;

/**
 * 发送催促好友邀请短信页
 */
public class SendMessageRemindFriendActivity extends BaseActivity {

	RadioButton sendMsgRb1;
	RadioButton sendMsgRb2;
	RadioButton sendMsgRb3;
	RadioButton sendMsgRb4;
	RadioButton sendMsgRb5;
	RadioButton sendMsgRb6;
	/**
	 * Written by RemindCheckedListener; this is the text posted as "msg".
	 */
	String selectedMessage;

	private long currentTime;
	/**
	 * Measured in seconds, and the starting value of 0 lets the first send pass the 60-second
	 * check.
	 */
	private long lastSendTime = 0l;

	private RadioGroup messageGroup;

	private Button sendButton;

	@Override
	protected final void initParams() {
	}

	@Override
	protected final void onNavClick(int id) {
		switch (id) {
		case R.id.act_send_message_remind_friend_btn:
			// 发送
			if (!app.isLogin) {
				break;
			}
			// If the last request finished at 1000 s, a click at 1045 s gives 45 < 60 and only
			// shows the toast, while a click at 1060 s goes on to send.
			currentTime = System.currentTimeMillis() / 1000;
			if (currentTime - lastSendTime < 60) {
				showIconToast("操作太频繁，请一分钟后再发送");
				break;
			}
			if (loadingFlags[0]) {
				break;
			}
			// Once this flag is set, further clicks return early until the flag is cleared.
			loadingFlags[0] = true;
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.getId());
			params.put("msg", selectedMessage);
			
			params = HttpClient.customSignRequestParamsYBZ(params);
			showLoadingDialog();
			HttpClient.postCustomFixedParams(app.urlConfig.getInviteSendMsgRemindFriendUrl(), params,
					0, this);
			break;
		}
		super.onNavClick(id);
	}

	@Override
	protected final void initViews() {
		titleText.setText("选择一句话唤醒好友");
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		messageGroup = (RadioGroup) findViewById(R.id.act_send_message_remind_friend_rg);
		sendButton = (Button) findViewById(R.id.act_send_message_remind_friend_btn);
		sendButton.setOnClickListener(this);
		sendMsgRb1 = (RadioButton) findViewById(R.id.act_send_message_friend_rb1);
		sendMsgRb2 = (RadioButton) findViewById(R.id.act_send_message_friend_rb2);
		sendMsgRb3 = (RadioButton) findViewById(R.id.act_send_message_friend_rb3);
		sendMsgRb4 = (RadioButton) findViewById(R.id.act_send_message_friend_rb4);
		sendMsgRb5 = (RadioButton) findViewById(R.id.act_send_message_friend_rb5);
		sendMsgRb6 = (RadioButton) findViewById(R.id.act_send_message_friend_rb6);
		// Taken before any check change, so sending without touching the group uses the first
		// button's text.
		selectedMessage = sendMsgRb1.getText().toString();
		messageGroup.setOnCheckedChangeListener(new RemindCheckedListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_send_message_remind_friend_layout);
		loadData();
	}

	@Override
	public void onAfter(String url, Call call, Response response,
			Exception e, int requestCode) {
		super.onAfter(url, call, response, e, requestCode);
		// Recorded after every finished request, whether it succeeded or failed, so the 60-second
		// wait counts from the end of the last request.
		lastSendTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public void onSuccess(String json, String url, boolean isCache, int requestCode) {
		// An empty or non-JSON body tells of a failed send, as the base screens do.
		try {
			showIconToast(JSONObject.parseObject(json, ApiResponse.class).getMsg());
		} catch (Exception e) {
			showIconToast("网络错误，请稍后重试");
		}
	}

}
