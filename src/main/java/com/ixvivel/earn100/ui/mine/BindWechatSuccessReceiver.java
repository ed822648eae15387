/*
 * Broadcast receiver held by BindWechatDetailActivity. When the bind-success action arrives, it
 * refreshes the activity's binding display, writes the WeChat app id and secret into ShareConfig
 * for the activity's app, and finishes the activity.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.libs.share.ShareConfig;

/**
 * 绑定微信成功后，更新数据
 */
final class BindWechatSuccessReceiver extends BroadcastReceiver {

	final BindWechatDetailActivity activity;
	
	BindWechatSuccessReceiver(BindWechatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action_bind_wechat_success_for_100earn")) {
			activity.setShowData();//刷新绑定状态
			//设置微信登录授权
			ShareConfig.getInstance(activity.app).setWXAppid("YOUR_WX_APP_ID");
			ShareConfig.getInstance(activity.app).setWXAppsecret("YOUR_WX_APP_SECRET");
			activity.finish();
		}
	}

}
