/*
 * Drives the invite tab. CommonAdapter binds each InviteInfo into R.layout.frag_tab_invite, with a
 * QR code drawn for its link, and the adapter itself handles the tab's two clickable views. The
 * share button opens ShareInviteDialog with a ShareChannelListener. That listener calls back into
 * shareInviteFromJson or showQrDialog, or writes to the shared clipboard. Helper listeners read
 * the package-visible fields activity, inviteList, clipboard and settings. The constructor
 * registers a ClipChangedListener, which release() removes, and every share path reads
 * inviteList.get(0), so the list needs at least one item.
 */
package com.ixvivel.earn100.adapter.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.AppConfig;
import com.ixvivel.earn100.model.AppCredential;
import com.ixvivel.earn100.model.wallet.InviteInfo;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.QrCodeUtils;
import com.ixvivel.earn100.utils.ShareInviteDialog;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.share.ShareConfig;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * 邀请列表的适配器
 */
public final class InviteTabAdapter extends CommonAdapter<InviteInfo> implements View.OnClickListener {

	final Activity activity;
	private ImageLoader imageLoader;
	final List<InviteInfo> inviteList;
	final ClipboardManager clipboard;
	final SharedPrefs settings;
    /**
     * Cached QR image: convert overwrites it on every bind, and showQrDialog builds it only while
     * it is still null, so the dialog shows the code of the last bound row.
     */
    private Bitmap qrBitmap;
    private EarnApplication app;
    public InviteTabAdapter(Activity activity, List<InviteInfo> data, SharedPrefs settings, ImageLoader imageLoader,EarnApplication app) {
		super(activity, data, R.layout.frag_tab_invite);

		this.activity = activity;
		inviteList = data;
		this.settings = settings;
		this.imageLoader = imageLoader;
		this.app = app;
		// The clipboard must be fetched before the listener is added to it. The same instance is
		// later used by release() for removal and by ShareChannelListener for copying.
		clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipListener = new ClipChangedListener(this, activity);
		clipboard.addPrimaryClipChangedListener(clipListener);
	}

	/**
	 * Kept as a field so release() removes exactly the instance that was added.
	 */
	private final ClipChangedListener clipListener;

	/** Called when the invite tab is destroyed, so the clipboard no longer holds this adapter. */
	public void release() {
		clipboard.removePrimaryClipChangedListener(clipListener);
	}

	/**
	 * Parses the JSON into AppConfig. If any share channel flag is set, or isHelpWechat is false,
	 * it configures ShareManager and opens its share dialog for the first item's QR link.
	 * Otherwise nothing happens.
	 */
	final void shareInviteFromJson(String jsonStr) {
		AppConfig appConfig = JSONObject.parseObject(jsonStr, AppConfig.class);

		if (appConfig.isBtnLink() || appConfig.isQq() || appConfig.isQqzone() || appConfig.isWechat() || appConfig.isWechatMoments() || appConfig.isWeibo() || appConfig.isImgShare() || appConfig.isBrowserShare() || !appConfig.isHelpWechat()) {
			ShareManager shareManager = ShareManager.getInstance();
			shareManager.setShareType(appConfig.getShareOrder());
			shareManager.toastText("已复制邀请链接");

			// Picks the first credential whose id equals getAppidKey(). A null list or no match
			// leaves the id empty, and then setWXAppid is skipped.
			String wechatAppID = "";
			List<AppCredential> arrCredential = appConfig.getAccount();
			if (arrCredential != null) {
				for (AppCredential credential : arrCredential) {
					if (credential.getId() == appConfig.getAppidKey()) {
						wechatAppID = credential.getAppid();
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(wechatAppID)) {
				ShareConfig.getInstance(context).setWXAppid(wechatAppID);
			}

			// The shared link is always the first item's QR link, whatever the config's title,
			// description and image are.
			shareManager.showShareDialog(activity, inviteList.get(0).getQrlink(), appConfig.getTitle(), appConfig.getDesc(), appConfig.getImgUrl());
		}
	}

    /**
     * 显示自定义二维码分享对话框
     */
    protected void showQrDialog() {
        final Dialog qrDialog = new Dialog(activity, R.style.DialogStyleFullBGChange);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_qrcode_layout, null);
        SimpleDraweeView ivHead=(SimpleDraweeView) view.findViewById(R.id.dialog_qrcode_iv_head);
        ImageView ivQRcode=(ImageView) view.findViewById(R.id.dialog_qrcode_iv_qrcode);
        TextView tvUserName=(TextView) view.findViewById(R.id.dialog_qrcode_tv_username);
        LinearLayout llInviteQrcode=(LinearLayout) view.findViewById(R.id.dialog_qrcode_ll_invite_qrcode);
        //设置头像
        imageLoader.displayCircle(ivHead,app.userInfo.avatarUrl);

        // The bitmap is normally already built by convert. It is built here, 200x200 with the
        // launcher icon as logo, only if no row has been bound yet.
        if(qrBitmap==null){
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            qrBitmap=QrCodeUtils.createImage(inviteList.get(0).getQrlink(), 200, 200, logo);
        }

        ivQRcode.setImageBitmap(qrBitmap);


        // A missing nickname is replaced by the same placeholder text used in the friend list.
        tvUserName.setText(TextUtils.isEmpty(app.userInfo.nickname)?"未设置昵称":app.userInfo.nickname);

        //事件监听
        //关闭
        view.findViewById(R.id.dialog_qrcode_iv_close).setOnClickListener(new DismissClickListener(this, qrDialog));

        //保存
        view.findViewById(R.id.dialog_qrcode_btn_save).setOnClickListener(new SaveQrClickListener(this, llInviteQrcode, qrDialog));

        qrDialog.setContentView(view);
        // Tapping outside the card closes the dialog, in addition to the close icon.
        qrDialog.setCanceledOnTouchOutside(true);
        //调整dialog背景大小
        WindowManager.LayoutParams layoutParams = qrDialog.getWindow().getAttributes();
        // Requests full screen width and a height that wraps the card.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        qrDialog.show();
    }

	@Override
	public void convert(ViewHolder holder, InviteInfo data, int position) {
        // Every bind decodes the launcher icon and renders a new 200x200 QR bitmap for this item's
        // link. The result is stored in qrBitmap so showQrDialog can reuse it.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        qrBitmap=QrCodeUtils.createImage(data.getQrlink(), 200, 200, logo);

		// The adapter is the listener for both views; onClick tells them apart by view id.
		holder.getView(R.id.frag_tab_invite_rl_invite_friend).setOnClickListener(this);
		holder.getView(R.id.frag_tab_invite_btn_share).setOnClickListener(this);
		holder.setText(R.id.frag_tab_invite_tv_total_dividend_price, "\uFFE5" + data.getTotalDividend())
				.setText(R.id.frag_tab_invite_tv_invite_friend_count, data.getInviteNum() + "人")
				.setText(R.id.frag_tab_invite_tv_tip, Html.fromHtml(data.getTip()));
		((ImageView) holder.getView(R.id.frag_tab_invite_iv_qrcode)).setImageBitmap(qrBitmap);
	}

	@Override
	public void onClick(View view) {
		// A click on any other view id is ignored.
		switch (view.getId()) {
			case R.id.frag_tab_invite_rl_invite_friend: {//邀请好友
				ActivityNavigator.toInviteFriend(activity);
				break;
			}
			case R.id.frag_tab_invite_btn_share://点击分享按钮
				// The dialog reports the picked channel to a ShareChannelListener, which works on
				// this adapter's fields.
				ShareInviteDialog.showShareInviteDialog(activity, new ShareChannelListener(this));
				break;
		}
	}
}
