/*
 * Refreshes the WeChat withdraw fragment when a user-info broadcast arrives. It copies a non-empty
 * WeChat nickname into the account text. If the cached bind state is 1 it shows the bound layout
 * and sets the title; otherwise it finishes the hosting activity, which must be a
 * WithdrawFragmentActivity.
 */
package com.ixvivel.earn100.ui.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class UserInfoReceiver extends BroadcastReceiver {
	final WechatWithdrawFragment fragment;
	UserInfoReceiver(WechatWithdrawFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!TextUtils.isEmpty(fragment.app.userInfo.wechatNickname)) {
			fragment.wechatAccountText.setText(fragment.app.userInfo.wechatNickname);
		}

		if (fragment.app.userInfo.wechatBindState == 1) {
			fragment.unboundRemindLayout.setVisibility(View.GONE);
			fragment.boundLayout.setVisibility(View.VISIBLE);
			((WithdrawFragmentActivity) fragment.activity).setTitleText("微信红包提现");
		} else {
			((WithdrawFragmentActivity) fragment.activity).finish();
		}
	}
}
