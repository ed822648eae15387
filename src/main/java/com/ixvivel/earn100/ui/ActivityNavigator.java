/*
 * Starts the app's screens from a caller's Activity, with one static method per target screen,
 * each building an explicit Intent. Where a screen needs input, the values go in as extras under
 * fixed string keys, and the target must read them back with exactly those names. toGuide also
 * sets the transition animation. toVideoDetail may return without doing anything, and when it does
 * go ahead it starts the screen for a result with request code 100. The class keeps no state, so
 * each call depends only on its arguments and needs a live Activity.
 */
package com.ixvivel.earn100.ui;

import android.app.Activity;
import android.content.Intent;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.account.BindMobilePhoneActivity;
import com.ixvivel.earn100.ui.account.ChangePasswordActivity;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.ui.account.RegisterActivity;
import com.ixvivel.earn100.ui.account.ResetPasswordActivity;
import com.ixvivel.earn100.ui.account.ShowBindInfoModelActivity;
import com.ixvivel.earn100.ui.account.ShowBindMobilePhoneActivity;
import com.ixvivel.earn100.ui.income.IncomeRankActivity;
import com.ixvivel.earn100.ui.income.WithdrawFragmentActivity;
import com.ixvivel.earn100.ui.index.VideoCacheActivity;
import com.ixvivel.earn100.ui.index.VideoCollectActivity;
import com.ixvivel.earn100.ui.index.VideoDetailActivity;
import com.ixvivel.earn100.ui.index.VideoListActivity;
import com.ixvivel.earn100.ui.invite.InviteFriendActivity;
import com.ixvivel.earn100.ui.invite.SendMessageRemindFriendActivity;
import com.ixvivel.earn100.ui.message.CustomerServiceActivity;
import com.ixvivel.earn100.ui.message.FeedbackActivity;
import com.ixvivel.earn100.ui.message.SystemMessageActivity;
import com.ixvivel.earn100.ui.mine.AboutUsActivity;
import com.ixvivel.earn100.ui.mine.BindAlipayActivity;
import com.ixvivel.earn100.ui.mine.BindWechatDetailActivity;
import com.ixvivel.earn100.ui.mine.ChangeNicknameActivity;
import com.ixvivel.earn100.ui.mine.ChangeSexActivity;
import com.ixvivel.earn100.ui.mine.PersonalDataActivity;
import com.ixvivel.earn100.ui.mine.SettingActivity;
import com.ixvivel.earn100.ui.mine.ShowAlipayActivity;
import com.ixvivel.earn100.ui.mine.SignInActivity;
import com.ixvivel.libs.device.TimeUtil;
import com.ixvivel.earn100.model.media.ImageItem;

/**
 * Holds only static methods and no fields, so calls can come from any Activity in any order
 * without setup.
 */
public final class ActivityNavigator {

	/**
	 * Like most methods here, it builds an explicit Intent with no extras and starts it, so the
	 * target screen receives no input from the caller.
	 */
	public static void toAboutUs(Activity activity) {
		activity.startActivity(new Intent(activity, AboutUsActivity.class));
	}

	/**
	 * The URL goes under "link" and the title under "title", passed through unchanged. A null
	 * argument is stored as a null extra, and APPWebActivity must read these same two keys.
	 */
	public static void toAppWebview(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, APPWebActivity.class);
		intent.putExtra("link", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	public static void toBindAlipay(Activity activity) {
		activity.startActivity(new Intent(activity,
				BindAlipayActivity.class));
	}

	public static void toBindMobilePhone(Activity activity) {
		activity.startActivity(new Intent(activity, BindMobilePhoneActivity.class));
	}

	public static void toBindWechatDetail(Activity activity) {
		activity.startActivity(new Intent(activity, BindWechatDetailActivity.class));
	}

	public static void toChangeNickname(Activity activity) {
		activity.startActivity(new Intent(activity,
				ChangeNicknameActivity.class));
	}

	public static void toChangePassword(Activity activity) {
		activity.startActivity(new Intent(activity,
				ChangePasswordActivity.class));
	}

	public static void toChangeSex(Activity activity) {
		activity.startActivity(new Intent(activity,
				ChangeSexActivity.class));
	}

	public static void toCustomerService(Activity activity) {
		activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
	}
	
	public static void toFeedback(Activity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	public static void toGuide(Activity activity) {
		activity.startActivity(new Intent(activity, GuideActivity.class));
		// overridePendingTransition must follow startActivity directly. The guide slides in from the
		// left and the current screen slides out to the right.
		activity.overridePendingTransition(R.anim.left_slip_in,
				R.anim.push_right_out);
	}

	public static void toIncomeRank(Activity activity) {
		activity.startActivity(new Intent(activity, IncomeRankActivity.class));
	}

	public static void toInviteFriend(Activity activity) {
		activity.startActivity(new Intent(activity, InviteFriendActivity.class));
	}

	public static void toLogin(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void toPersonalData(Activity activity) {
		activity.startActivity(new Intent(activity, PersonalDataActivity.class));
	}

	public static void toRegister(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

	public static void toResetPassword(Activity activity) {
		activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
	}

	public static void toSendMessageRemindFriend(Activity activity) {
		activity.startActivity(new Intent(activity, SendMessageRemindFriendActivity.class));
	}
	
	public static void toSetting(Activity activity) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	public static void toShowAlipay(Activity activity) {
		activity.startActivity(new Intent(activity,
				ShowAlipayActivity.class));
	}

	/**
	 * The int goes under "type". The same key name is also used by toWithdraw for a different
	 * screen, so each target interprets its own "type" value.
	 */
	public static void toShowBindInfoModel(Activity activity, int type) {
		Intent intent = new Intent(activity,
				ShowBindInfoModelActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	public static void toShowBindMobilePhone(Activity activity) {
		activity.startActivity(new Intent(activity, ShowBindMobilePhoneActivity.class));
	}

	public static void toSignIn(Activity activity) {
		activity.startActivity(new Intent(activity, SignInActivity.class));
	}

	public static void toSystemMessage(Activity activity) {
		activity.startActivity(new Intent(activity, SystemMessageActivity.class));
	}

	public static void toVideoCache(Activity activity) {
		activity.startActivity(new Intent(activity, VideoCacheActivity.class));
	}

	public static void toVideoCollect(Activity activity) {
		activity.startActivity(new Intent(activity, VideoCollectActivity.class));
	}

	public static void toVideoDetail(Activity activity, final String id, final String title,
			final String type, final String videoUrl, final String videoCover,
			final String webUrl, final int duration, final String tag) {
		// ignore repeated clicks within 500 ms
		if (TimeUtil.invalidClickInterval(500)) {
			// When the check fails, no Intent is built and nothing starts, so the caller also gets
			// no onActivityResult for this click.
			return;
		}
		// Eight extras are attached under snake_case keys ("video_url", "video_cover", "web_url")
		// alongside plain ones. Duration is the only int; all the others are Strings and may be
		// null.
		Intent intent = new Intent(activity, VideoDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("video_url", videoUrl);
		intent.putExtra("video_cover", videoCover);
		intent.putExtra("web_url", webUrl);
		intent.putExtra("duration", duration);
		intent.putExtra("tag", tag);

		// The result comes back to the calling activity's onActivityResult with requestCode 100,
		// so that activity must check 100 to tell this result apart from others.
		activity.startActivityForResult(intent, 100);
	}

	public static void toVideoList(Activity activity, ImageItem videoChannel) {
		Intent intent = new Intent(activity, VideoListActivity.class);
		// putExtra accepts ImageItem only because it is Serializable or Parcelable. The target
		// reads it back under the key "videoChannel".
		intent.putExtra("videoChannel",videoChannel);
		activity.startActivity(intent);
	}

	/** 跳转到提现页 */
	public static void toWithdraw(Activity activity, int type, boolean isFirstCash) {
		// The int type goes under "type" and the flag under "is_first_cash";
		// WithdrawFragmentActivity must read these exact keys.
		Intent intent = new Intent(activity, WithdrawFragmentActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("is_first_cash", isFirstCash);
		activity.startActivity(intent);
	}
}
