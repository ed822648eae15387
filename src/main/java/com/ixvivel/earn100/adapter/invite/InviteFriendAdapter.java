/*
 * Binds each invited-friend record to one row of R.layout.adapter_invite_friend, filling in the
 * nickname, registration time, dividend and avatar. CommonAdapter calls convert for each visible
 * position, and the row's views are reached through the ViewHolder.
 */
package com.ixvivel.earn100.adapter.invite;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.invite.InviteFriendBean;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ixvivel.libs.device.TimeUtil;

import java.util.List;

public final class InviteFriendAdapter extends CommonAdapter<InviteFriendBean> {
	public InviteFriendAdapter(Context context, List<InviteFriendBean> data) {
		super(context, data, R.layout.adapter_invite_friend);
	}

	@Override
	public void convert(ViewHolder helper, InviteFriendBean item, int position) {
        // A null or empty nickname is shown as fixed placeholder text, so the row is never blank.
        String pushName=TextUtils.isEmpty(item.getNickname())?"未设置昵称":item.getNickname();
        helper.setText(R.id.adapter_invite_friend_tv_mobile,pushName).setText(R.id.adapter_invite_friend_tv_register_time,
                "注册时间：" + TimeUtil.getDateStringFromTime(item.getAddtime()))
				.setText(R.id.adapter_invite_friend_tv_dividend, "+" + item.getDividend());

        SimpleDraweeView iv=(SimpleDraweeView) helper.getView(R.id.adapter_invite_friend_iv_header);
        if(TextUtils.isEmpty(item.getHeadimgurl())){
            iv.setImageURI(Uri.parse("res://com.ixvivel.earn100/" + R.drawable.ic_default_face_ybz));
        }else{
            iv.setImageURI(Uri.parse(item.getHeadimgurl()));
        }
    }
}
