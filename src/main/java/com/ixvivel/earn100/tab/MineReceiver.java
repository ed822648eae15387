/*
 * Applies account broadcasts to MineFragment's views. Login shows and fills the profile layout,
 * logout shows the login prompt, a profile change reloads the avatar and nickname, and a new
 * message reruns refreshMessageState. Any other action is ignored.
 */
package com.ixvivel.earn100.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixvivel.earn100.R;

/**
 * 我的fragment广播
 */
final class MineReceiver extends BroadcastReceiver {
    final MineFragment mineFragment;

    MineReceiver(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is matched by string; the filter in initBroadcast admits only these four.
        if (intent.getAction().equals("action_login_for_100earn")) { // 登录
            mineFragment.notLoginLayout.setVisibility(View.GONE);
            mineFragment.loginLayout.setVisibility(View.VISIBLE);
            // Uses the same placeholder rule for an empty nickname as loadData.
            mineFragment.nicknameView.setText(TextUtils.isEmpty(mineFragment.app.userInfo.nickname) ? "未设置昵称" : mineFragment.app.userInfo.nickname);
            mineFragment.phoneView.setText(mineFragment.app.userInfo.phone);
            mineFragment.imageLoader.displayCircle(mineFragment.avatarView, mineFragment.app.userInfo.avatarUrl, 0, 0, R.drawable.ic_default_face_ybz);
        } else if (intent.getAction().equals("action_login_out_for_100earn")) { // 登出
            mineFragment.notLoginLayout.setVisibility(View.VISIBLE);
            // The old profile text stays in the hidden layout; the next login overwrites it.
            mineFragment.loginLayout.setVisibility(View.GONE);
        } else if (intent.getAction().equals("action_change_user_info_for_100earn")) { // 修改用户信息
            mineFragment.imageLoader.displayCircle(mineFragment.avatarView, mineFragment.app.userInfo.avatarUrl, 0, 0, R.drawable.ic_default_face_ybz);
            mineFragment.nicknameView.setText(TextUtils.isEmpty(mineFragment.app.userInfo.nickname) ? "未设置昵称" : mineFragment.app.userInfo.nickname);
        } else if (intent.getAction().equals("intent_action_newmsg_for_100earn")) { // 收到新消息
            mineFragment.refreshMessageState();
        }
    }
}
