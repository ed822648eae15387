/*
 * Activity shown as a dialog that displays the intent's "msg" text, with an optional "link" and a
 * "type" that defaults to 0. OK opens the link in the in-app web view when one is present. For
 * type 1, any button also resets the application's isSimulator flag and broadcasts
 * intent_action_newmsg_for_100earn. Every click ends with finish() and a fade animation.
 */
package com.ixvivel.earn100.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.AnimationUtil;
import com.ixvivel.libs.device.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息弹框
 */
public class DialogMsgShowActivity extends Activity implements View.OnClickListener
{
	private String	message;
	private String	link;
	/**
	 * Type 1 changes both the button setup and the click behaviour; any other value keeps the
	 * layout's default labels.
	 */
	private int		messageType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_prompt_ybz_layout);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is four fifths of the screen, so 1080 px gives 864, and height wraps the content.
		lp.width = (int) (4 * ScreenInfo.getInstance(this).screenWidth / 5.0f);
		TextView msg = (TextView) findViewById(R.id.dialog_prompt_tv_msg);
		TextView btnOk = (TextView) findViewById(R.id.dialog_prompt_btn_ok);
		TextView btnCancel = (TextView) findViewById(R.id.dialog_prompt_btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		messageType = getIntent().getIntExtra("type", 0);
		message = getIntent().getStringExtra("msg");
		link = getIntent().getStringExtra("link");
		msg.setText(message);
		if (messageType == 1)
		{
			// Type 1 without a link hides Cancel so only OK remains; with a link, OK is relabelled
			// to open the link and Cancel just closes.
			if (TextUtils.isEmpty(link))
				btnCancel.setVisibility(View.GONE);
			else
			{
				btnOk.setText("查看");
				btnCancel.setText("确定");
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.dialog_prompt_btn_ok)
		{
			// A null or empty link makes OK behave like Cancel apart from the button's label.
			if (!TextUtils.isEmpty(link))
				ActivityNavigator.toAppWebview(DialogMsgShowActivity.this, link, null);
		}
		// Runs for both buttons, so for type 1 the reset and broadcast happen whether or not the
		// link was opened.
		if (messageType == 1)
		{
			((EarnApplication) getApplication()).isSimulator = false;
			sendBroadcast(new Intent("intent_action_newmsg_for_100earn"));
		}
		this.finish();
		AnimationUtil.alphaInAndOut(DialogMsgShowActivity.this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with the onResume call so analytics records this screen's visible period.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
