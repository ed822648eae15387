/*
 * Broadcast receiver that keeps PersonalDataActivity in step with the user's state. A logout
 * action finishes the activity. A user-info change action re-reads app.userInfo and rewrites the
 * nickname, the circular avatar, the WeChat and Alipay binding labels and the sex label.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvivel.earn100.R;

final class PersonalDataReceiver extends BroadcastReceiver {
	
	final PersonalDataActivity activity;
	
	PersonalDataReceiver(PersonalDataActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action_login_out_for_100earn")) {//退出接收广播
			activity.finish();
		}else if(intent.getAction().equals("action_change_user_info_for_100earn")){//修改头像或昵称接收广播
			// An empty nickname shows a placeholder label instead of blank text; binding states
			// compare against 0 only, so any non-zero value counts as bound.
			activity.nicknameText.setText(TextUtils.isEmpty(activity.app.userInfo.nickname)?"未设置昵称":activity.app.userInfo.nickname);
			activity.app.imageLoader.displayCircle(activity.headImage, activity.app.userInfo.avatarUrl, 0, 0.0f, R.drawable.ic_default_face_ybz);
			activity.wechatStatus.setText(activity.app.userInfo.wechatBindState==0?"未绑定":"已绑定");
			activity.alipayStatus.setText(activity.app.userInfo.alipayBound==0?"未绑定":"已绑定");
			// Sex codes 0, 1 and 2 map to unset, male and female; any other value leaves the
			// previous label unchanged.
			switch (activity.app.userInfo.sex) {
			case 0:
				activity.sexText.setText("未设置");
				break;
			case 1:
				activity.sexText.setText("男");
				break;
			case 2:
				activity.sexText.setText("女");
				break;
			}
		}
	} 
}
