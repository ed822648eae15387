/*
 * Shows a splash screen, optionally followed by an ad image with a countdown, and then forwards
 * the launching intent to MainActivity. onCreate parses the intent URI into launchType and posts
 * delayed messages to LaunchHandler, which runs every step on the main thread. Message 0 starts
 * background services, 2 shows the ad and starts the ticks of message 3, 1 opens MainActivity, and
 * 4 opens MainActivity plus the ad target when the ad is tapped. hasValidAd must run before
 * message 2, because it stores the image path that message decodes. Once any branch finishes the
 * activity, pending messages are dropped by the isFinishing check.
 */
package com.ixvivel.earn100;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.earn100.service.CheckLauncherAdsService;
import com.ixvivel.earn100.service.CheckNewVersionService;
import com.ixvivel.earn100.service.GetCommonSettingService;
import com.ixvivel.earn100.service.GetNewMsgsService;
import com.ixvivel.earn100.service.LocationService;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.libs.device.AnimationUtil;
import com.ixvivel.libs.device.NetworkUtils;
import com.ixvivel.libs.device.NotificationHelper;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.StringUtil;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.device.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

public class LoadingLauncherActivity extends Activity implements View.OnClickListener {

	/**
	 * Built with the activity on the main thread, so the delayed messages from onCreate and the
	 * click posts all share one main-thread queue.
	 */
	private final LaunchHandler handler = new LaunchHandler(this);

	/**
	 * Set only by hasValidAd and read by message 2 when it decodes the ad bitmap.
	 */
	private String adImagePath;
	/**
	 * Assigned when message 2 inflates the ad layout, so message 3 ticks can only run after
	 * message 2.
	 */
	TextView jumpText;

	/**
	 * True only when an ad URL is stored, a path is stored under a key built from that URL, the
	 * file exists, and now in seconds is inside the inclusive start–end window. For example, start
	 * 1000, end 2000 and now 1500 give true, and now 2001 gives false. A missing end reads as 0,
	 * so it always fails.
	 */
	private boolean hasValidAd() {
		boolean result = false;

		SharedPrefs sp = SharedPrefs.make(this);

		String adUrl = sp.getStringData("launcher_ad_img", "");

		if ( !TextUtils.isEmpty(adUrl) ) {
			// Each ad URL has its own stored image path, because the key is suffixed with the URL.
			adImagePath = sp.getStringData("launcher_ad_imgpath_" + adUrl, "");

			File imgFile = null;
			try {
				imgFile = new File(adImagePath);
			} catch (Exception e) {}

			if ( imgFile != null && imgFile.exists() ) {
				long start = sp.getLongData("launcher_ad_start", 0),
						end = sp.getLongData("launcher_ad_end", 0);

				// The window bounds are compared in epoch seconds, not milliseconds.
				long currentTime = System.currentTimeMillis() / 1000;

				if ( start <= currentTime && end >= currentTime ) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * A tap on the ad posts message 4, and the skip text posts message 1. The delayed message 1
	 * that message 2 queued stays pending, but it is ignored once the activity is finishing.
	 */
	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.act_loading_view ) {
			synchronized ( handler ) {
				handler.sendEmptyMessage(4);
			}
		} else if ( v.getId() == R.id.act_loading_jump ) {
			synchronized ( handler ) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Static, with a weak reference, so queued delayed messages do not keep a destroyed activity
	 * reachable.
	 */
	private static final class LaunchHandler extends Handler {

		private final WeakReference<LoadingLauncherActivity> activityRef;

		public LaunchHandler(LoadingLauncherActivity activity) {
			super();
			activityRef = new WeakReference<LoadingLauncherActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			final LoadingLauncherActivity activity;
			// Guards every branch after finish(), so a late message 1 does nothing if the user
			// already skipped or tapped the ad.
			if ( (activity = activityRef.get()) == null || activity.isFinishing() ) {
				return;
			}
			if ( msg.what == 0 ) {
				activity.startService(new Intent(activity, GetCommonSettingService.class));
				activity.startService(new Intent(activity, CheckLauncherAdsService.class));

				// The report interval is multiplied by 1000 to get milliseconds, and zero falls
				// back to one hour (3,600,000 ms). With an interval of 1800, a last update
				// 2,400,000 ms ago exceeds 1,800,000, so LocationService starts.
				int updateTime = activity.app.loginTipConfig.getPosition_report_interval() * 1000;
				if ( 0 == updateTime ) {
					updateTime = 60 * 60 * 1000;
				}
				if ( System.currentTimeMillis() - SharedPrefs.make(
						activity.getApplicationContext()).getLongData(
								"last_update_user_mobile_info_time", 0) > updateTime ) {
					activity.startService(new Intent(activity, LocationService.class));
				}
			} else if ( msg.what == 1 ) {
				// Without a device id the launch stops here; onCreate has only shown a warning
				// toast for this case.
				if ( activity.app.deviceId == null ) {
					activity.finish();
					return;
				}
				// The launching intent itself is retargeted, so its own extras, such as
				// newmsg_click, reach MainActivity along with the type extra and the URI.
				Intent mLaunch = activity.getIntent();
				mLaunch.setClass(activity, MainActivity.class);
				mLaunch.putExtra("type", activity.launchType);

				if ( activity.getIntent() != null ) {
					mLaunch.setData(activity.getIntent().getData());
				}
				activity.startActivity(mLaunch);
				activity.finish();

				SharedPrefs prefs = SharedPrefs.make(activity);
				// The version check runs at most once per 86,400,000 ms (24 hours). The timestamp
				// only advances when the network is available, so an offline launch tries again
				// next time.
				if ( System.currentTimeMillis() - prefs.getLongData("lastUpdateTime", 0) >= 24 * 60 * 60 * 1000 ) {
					if ( NetworkUtils.getInstacne(activity.getApplicationContext())
							.isAvailable() ) {
						prefs.setLongData("lastUpdateTime", System.currentTimeMillis());
						activity.startService(new Intent(activity, CheckNewVersionService.class));
					}
				}
				// Stopped first, then started again only when the network is available, with
				// launcher_type 2 if the launching intent had newmsg_click true, otherwise 1.
				activity.stopService(new Intent(activity, GetNewMsgsService.class));
				if ( NetworkUtils.getInstacne(activity.getApplicationContext()).isAvailable() ) {
					Intent serviceIntent = new Intent(activity, GetNewMsgsService.class);
					int flag = activity.getIntent().getBooleanExtra("newmsg_click", false) ? 2 : 1;
					serviceIntent.putExtra("launcher_type", flag);
					activity.startService(serviceIntent);
				}
				AnimationUtil.pushLeftInAndOut(activity);
			} else if ( msg.what == 2 ) {
				activity.setContentView(R.layout.act_loading_showads_layout);

				ImageView adImg = (ImageView) activity.findViewById(R.id.act_loading_view);
				activity.jumpText = (TextView) activity.findViewById(R.id.act_loading_jump);
				activity.jumpText.setOnClickListener(activity);
				adImg.setOnClickListener(activity);

				Bitmap bitmap = BitmapFactory.decodeFile(activity.adImagePath);
				adImg.setImageBitmap(bitmap);

				SharedPrefs sp = SharedPrefs.make(activity);

				// Ad duration in seconds, default 2. Message 1 is scheduled at countdown × 1000 ms
				// and the first tick runs right away.
				activity.countdown = sp.getIntData("launcher_ad_last",2);

				int delay = activity.countdown * 1000;

				activity.handler.sendEmptyMessageDelayed(1, delay);

				activity.handler.sendEmptyMessage(3);
			} else if (msg.what == 3) {
				// Shows the value, then decrements it. With countdown 2, the ticks at 0, 990 and
				// 1980 ms show 2, 1 and 0, leave -1 and stop, just before message 1 fires at 2000
				// ms.
				activity.jumpText.setText("跳过\n" + activity.countdown-- + "s");

				if ( activity.countdown >= 0 ) {
					activity.handler.sendEmptyMessageDelayed(3, 990);
				}
			} else if ( msg.what == 4 ) {
				// Same steps as message 1, except that ActivityNavigator.toAppWebview is called
				// after MainActivity starts, with the stored launcher_ad_url or a built-in
				// default.
				if ( activity.app.deviceId == null ) {
					activity.finish();
					return;
				}
				Intent mLaunch = activity.getIntent();
				mLaunch.setClass(activity, MainActivity.class);
				mLaunch.putExtra("type", activity.launchType);

				if ( activity.getIntent() != null ) {
					mLaunch.setData(activity.getIntent().getData());
				}
				activity.startActivity(mLaunch);

				ActivityNavigator.toAppWebview(
					activity, 
					SharedPrefs.make(activity).getStringData("launcher_ad_url", "http://m.healthportal.example"), 
					"详情");

				activity.finish();

				SharedPrefs prefs = SharedPrefs.make(activity);
				if ( System.currentTimeMillis() - prefs.getLongData("lastUpdateTime", 0) >= 24 * 60 * 60 * 1000 ) {
					if ( NetworkUtils.getInstacne(activity.getApplicationContext()).isAvailable() ) {
						prefs.setLongData("lastUpdateTime", System.currentTimeMillis());
						activity.startService(new Intent(activity, CheckNewVersionService.class));
					}
				}
				activity.stopService(new Intent(activity, GetNewMsgsService.class));
				if ( NetworkUtils.getInstacne(activity.getApplicationContext()).isAvailable() ) {
					Intent serviceIntent = new Intent(activity, GetNewMsgsService.class);
					int flag = activity.getIntent().getBooleanExtra("newmsg_click", false) ? 2 : 1;
					serviceIntent.putExtra("launcher_type", flag);
					activity.startService(serviceIntent);
				}
				AnimationUtil.pushLeftInAndOut(activity);
			}
		}
	}

	/**
	 * Stays 0 unless the URI matches a marker in onCreate; it is sent to MainActivity as the type
	 * extra.
	 */
	private int launchType;
	/**
	 * Seconds left in the ad countdown; message 2 sets it and message 3 counts it down.
	 */
	int countdown;
	private EarnApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loading_launcher_layout);
		app = (EarnApplication) getApplication();
		// Only warns here; messages 1 and 4 are what refuse to continue without a device id.
		if ( app.deviceId == null ) {
			ToastUtil.showToastLong(this, "获取手机状态异常或权限已被禁止，无法启动应用");
		}
		// Services start 200 ms after creation, whichever forwarding path is chosen below.
		handler.sendEmptyMessageDelayed(0, 200);

		NotificationHelper.getInstance(this).clear();

		boolean offlineNewMsgHit = getIntent().getBooleanExtra("newmsg_click", false);

		Uri uriData = getIntent().getData();
		Logger.e("1uriData = " + uriData);
		if ( uriData != null ) {
			String data = uriData.toString();
			Logger.e("data = " + data);
			if ( !TextUtils.isEmpty(data) ) {
				// zhuan_specified gives type 22, which MainActivity parses as a deep link.
				// zhuan_launcher takes the text after the last slash through
				// StringUtil.string2int, so a URI ending in /3 selects tabIds[3].
				if ( data.contains("zhuan_specified") ) {
					launchType = 22;
				} else if ( data.contains("zhuan_launcher") ) {
					int idx = data.lastIndexOf("/");
					launchType = StringUtil.string2int(data.substring(idx + 1));
				}
			}
		}

		// A new-message click goes on after 500 ms. Otherwise a valid ad shows after 1000 ms, and
		// failing that MainActivity opens after 2000 ms.
		if ( offlineNewMsgHit ) {
			handler.sendEmptyMessageDelayed(1, 500);
		} else if ( hasValidAd() ) {
			handler.sendEmptyMessageDelayed(2, 1000);
		} else {
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash and ad can only be left through the handler.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
