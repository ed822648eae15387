/*
 * Acts on the channel picked in ShareInviteDialog through the owning InviteTabAdapter. The options
 * are a generic share, the QR dialog, or copying the invite code or link. The copies use the
 * labels that ClipChangedListener matches to show its confirmation toast. Every branch reads
 * inviteList.get(0).
 */
package com.ixvivel.earn100.adapter.invite;

import android.content.ClipData;
import android.text.TextUtils;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.utils.ShareInviteDialog;

/**
 * 分享渠道选择监听
 */
final class ShareChannelListener implements ShareInviteDialog.ShareSelectorListener {
    final InviteTabAdapter owner;

    ShareChannelListener(InviteTabAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onSelectorListener(ShareInviteDialog.ShareChannel shareChannel) {
        switch (shareChannel) {
        	case SHARE:{
				// With no stored common_setting_data, sharing falls back to string resources, with
				// the invite code appended to the link resource. Otherwise the stored JSON decides
				// channels and content through shareInviteFromJson.
				String commonSettingData = owner.settings.getStringData("common_setting_data", "");
				if (TextUtils.isEmpty(commonSettingData)) {
					ShareManager.getInstance().toastText("已复制邀请链接")
							.showShareDialog(owner.activity,
									owner.activity.getString(R.string.share_invite_code_link) + owner.inviteList.get(0).getCode(),
									owner.activity.getString(R.string.share_invite_code_title),
									owner.activity.getString(R.string.share_invite_code_desc),
									owner.activity.getString(R.string.share_invite_code_imgurl));
				} else {
					owner.shareInviteFromJson(commonSettingData);
				}
        		break;
        	}
            case QRCODE://显示二维码分享
				owner.showQrDialog();
                break;
            case COPY_INVITE_CODE://复制邀请码
                // The clip label "invite_code" lets the clipboard listener tell this copy apart
                // from a "link" copy.
                owner.clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", owner.inviteList.get(0).getCode()));
                break;
            case COPY_LINK://复制邀请链接
                owner.clipboard.setPrimaryClip(ClipData.newPlainText("link", owner.inviteList.get(0).getQrlink()));
                break;
        }
    }
}
