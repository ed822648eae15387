package com.ixvivel.earn100.ui.index;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.db.VideoDao;
import com.ixvivel.earn100.model.AppConfig;
import com.ixvivel.earn100.model.AppCredential;
import com.ixvivel.earn100.model.ShareContent;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.model.media.VideoItem;
import com.ixvivel.earn100.service.VideoCacheService;
import com.ixvivel.earn100.share.ShareDialogHelper;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.utils.EmulatorDetector;
import com.ixvivel.earn100.utils.net.server.download.DownloadInfo;
import com.ixvivel.earn100.view.GeolocationPrompt;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ixvivel.libs.device.AppVersionUtils;
import com.ixvivel.libs.device.ChannelUtils;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.ImageGalleryDialog;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.NetworkUtils;
import com.ixvivel.libs.device.ScreenInfo;
import com.ixvivel.libs.device.StringUtils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/**
 * 视频详情页
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
@Instrumented
public class VideoDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
	/**
	 * Page shown under the player; it starts at webUrl, and every link it follows goes through
	 * shouldOverrideUrlLoading, so custom commands reach handleUrl instead of navigating.
	 */
	WebView webView;
	/**
	 * Replaces the page when loading fails, times out, has no network, or navigates to an empty or
	 * about:blank URL; its retry button is handled in onNavClick.
	 */
	LinearLayout errorLayout;
	TextView errorInfoView;
	
	SimpleDraweeView coverView; //视频封面
	ImageView backButton, playButton;
	private ImageView shareButton, fullscreenButton;
	ImageView dimView; //暗色背景
	TextView startTimeView, endTimeView;
	private TextView endTitleView, nextTitleView;
	private LinearLayout nextLayout;
	IjkVideoView videoView; //视频播放器
	SeekBar progressSeekBar; //进度控制条
	RelativeLayout mediaControllerLayout; //视频播放控制
	LinearLayout progressBarLayout;
	private RelativeLayout videoContainer,shareLayout;
	private LinearLayout playOverLayout;
	private LinearLayout shareTextLayout;
	private RelativeLayout otherViewLayout;
	ProgressBar loadingBar;

	/**
	 * title, webUrl, videoId, coverUrl and duration come from the intent and are overwritten when
	 * the next button or a "newvideo" command switches the video in place.
	 */
	private String title;
	private String webUrl;
	private String tag;
	/**
	 * "-5" marks cached playback throughout: no fullscreen or share buttons, the next video comes
	 * from the local VideoDao, and playback needs no network; any other value is sent as "cid"
	 * when requesting the next video.
	 */
	private String type;
	String videoId;
	private String coverUrl;
	String callbackType; //回调类型
	String contentType;  //内容类型

	private int loadCount;
	/**
	 * Incremented on each buffering start; onInfo schedules a reset to 0 ten seconds after every
	 * info event, and reaching 2 inside that window makes onInfo call playVideo again.
	 */
	int bufferCount; // 缓冲次数
	/**
	 * False until playVideo has set a data source; once true, playVideo toggles between pause and
	 * resume instead of reloading. Completion and switching videos set it back to false.
	 */
	boolean isPlayingStarted;
	private boolean cacheStarted;
	private boolean isFullscreen;
	/**
	 * Set on completion or when progress reaches 100; it chooses which end screen changeFullscreen
	 * shows and stops onResume and onActivityResult from resuming.
	 */
	boolean playCompleted;
	boolean shareDialogShown; //分享面板是否在播放过程中显示了
	/**
	 * True while the seek bar is being dragged; ProgressUpdater then leaves the start time label
	 * alone and HideControlsTask keeps the controls visible.
	 */
	boolean isSeeking;
	private boolean resumePlaying; //播放过程中显示分享面板，从分享面板返回后要恢复播放状态

	String videoUrl;
	/**
	 * Filled by loadNextVideo (from the DAO, or from request 0 via showDataView); showPlayOver
	 * offers it, and the next button copies it into the current fields, clears it and asks for the
	 * one after.
	 */
	private VideoItem nextVideo;
	/**
	 * Stored into the cache task record; ProgressUpdater and the seek bar use the player's own
	 * duration instead.
	 */
	private int duration;
	/**
	 * Set once the page sends "show_share_btn"; showPausedControls shows the share button again
	 * only when this is true.
	 */
	private boolean showShareButton;
	private String shareParams;
	/**
	 * Holds the ProgressUpdater, which reposts itself on uiHandler every 1000 ms while playing.
	 */
	private Runnable hideProgressTask;
	private EmulatorDetector emulatorDetector;

	/**
	 * Posted on delayHandler, usually 3000 ms after an interaction; it hides the controls only if
	 * the video is playing and no seek is in progress.
	 */
	Runnable hideControlsTask;
	/**
	 * Created on the first share reward and reused for later rewards; popupHandler dismisses it
	 * five seconds after it is shown.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private TextView popupText;
	// 分享图片
	private String shareImage;
	// 分享标题
	private String shareTitle;
	// 分享详细
	private String shareDetail;
	// 分享链接
	private String shareLink;
	/**
	 * Set by shareVideo from the tapped grid item and sent as "type" in the reward request when
	 * the share came from the grid.
	 */
	private String shareChannel; //分享渠道
	/**
	 * Built once in loadData; positions match grid positions, so shareIndex picks the tapped item
	 * directly.
	 */
	private List<ShareItem> shareItems;
	private GridView shareGrid;
	private ShareAdapter shareAdapter;
	/**
	 * Stops a second "start_cache" command from adding another download and DAO row while this
	 * activity lives.
	 */
	private boolean cacheTaskAdded;
	/**
	 * True for shares started from the end-screen grid; shareVideo then calls the channel method
	 * directly, and requestShareCallback reports shareChannel instead of ShareManager's clicked
	 * type.
	 */
	private boolean shareFromItem;
	private boolean shareFromPage; //获取到分享信息后是否立即分享
	long savedPosition = 0; // 播放暂停的时间
	/**
	 * Player position recorded when ProgressUpdater sees progress 100; playVideo divides
	 * savedPosition by it to place the seek bar when reloading after an error.
	 */
	long lastPosition;
	/**
	 * Stays -1 until a grid item is tapped; shareVideo only indexes shareItems with it when
	 * shareFromItem and shareFromPage are both set, which only onItemClick does.
	 */
	private int shareIndex = -1;
	Boolean wasPlaying = false; // 对话框显示之前是否在播放
	/**
	 * Set from the play button to whether the video was playing before the tap, so it is true when
	 * the tap paused; onResume will not auto-resume while it is true.
	 */
	private boolean pausedByUser = false;
	private boolean playError = false; //播放出错，再次播放时需重新加载
	/**
	 * Set by the first onPageStarted and never cleared; the timeout handler only shows an error
	 * once it is true.
	 */
	private boolean pageStarted;
	/**
	 * Once set, onProgressChanged does not bring the page back even past 60%; the next
	 * onPageStarted clears it.
	 */
	boolean webError;

	/**
	 * Decoded "goal_url" from the login command; after a successful login it is loaded, otherwise
	 * the current page is reloaded.
	 */
	private String loginGoalUrl;
	/**
	 * Full share command saved while the user is asked to log in; a REQUEST_PENDING_URL_LOGIN
	 * result sends it through handleUrl again.
	 */
	private String pendingUrl;

	/**
	 * Request codes matched in onActivityResult; only REQUEST_LOGIN is passed to
	 * startActivityForResult by this class's own code.
	 */
	final int REQUEST_LOGIN = 10010;
	final int REQUEST_SHARE_LOGIN = 10020;
	final int REQUEST_PENDING_URL_LOGIN = 10030;

	/**
	 * Scheme of the page's command URLs; handleUrl strips it and matches the remainder by prefix.
	 */
	final String PROTOCOL_PREFIX = "jkyprotocol://";

	/**
	 * loadData assigns a new Handler to this field before anything is posted, so every
	 * ProgressUpdater post and removal uses that second instance.
	 */
	Handler uiHandler = new Handler();
	Handler delayHandler = new Handler();

	@Override
	protected final void initParams() {
		// Missing string extras stay null and a missing "duration" becomes 0.
		Intent intent = getIntent();
		videoUrl = intent.getStringExtra("video_url");
		webUrl = intent.getStringExtra("web_url");
		coverUrl = intent.getStringExtra("video_cover");
		videoId = intent.getStringExtra("id");
		duration = intent.getIntExtra("duration", 0);
		tag = intent.getStringExtra("tag");
		type = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
	}

	@Override
	protected final void initViews() {
		// The base title bar is hidden, but titleLayout is still used as the anchor view for the
		// reward popup.
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void loadData() {
		// Every lookup needs the content view, which onCreate sets with setContentLayout before
		// calling this method.
		videoView = (IjkVideoView) findViewById(R.id.act_video_detail_vv_video);
		backButton = (ImageView) findViewById(R.id.act_video_detail_iv_back);
		shareButton = (ImageView) findViewById(R.id.act_video_detail_iv_share);
		fullscreenButton = (ImageView) findViewById(R.id.act_video_detail_iv_fullscreen);
		playButton = (ImageView) findViewById(R.id.act_video_detail_iv_play);
		coverView = (SimpleDraweeView) findViewById(R.id.act_video_detail_iv_placeholder);
		dimView = (ImageView) findViewById(R.id.act_video_detail_iv_dim);
		startTimeView = (TextView) findViewById(R.id.act_video_detail_tv_start_time);
		endTimeView = (TextView) findViewById(R.id.act_video_detail_tv_end_time);
		endTitleView = (TextView) findViewById(R.id.act_video_detial_tv_endtitle);
		nextTitleView = (TextView) findViewById(R.id.act_video_detial_tv_nexttitle);
		nextLayout = (LinearLayout) findViewById(R.id.act_video_detail_ll_next);
		progressSeekBar = (SeekBar) findViewById(R.id.act_video_detail_sb_progress);
		mediaControllerLayout = (RelativeLayout) findViewById(R.id.act_video_detail_rl_media_controller);
		
		progressBarLayout = (LinearLayout) findViewById(R.id.act_video_detail_ll_progressbar); //进度信息

		// 视频容器
		videoContainer = (RelativeLayout) findViewById(R.id.act_video_detail_rl_video);
		otherViewLayout = (RelativeLayout) findViewById(R.id.act_video_detail_fl_otherview);

		shareLayout = (RelativeLayout) findViewById(R.id.act_video_detial_rl_share);
		loadingBar = (ProgressBar) findViewById(R.id.act_video_detail_pb_loading);
		shareTextLayout = (LinearLayout) findViewById(R.id.act_video_detial_ll_share_text);
		playOverLayout = (LinearLayout) findViewById(R.id.act_video_detial_play_over_layout);

		// 调整播放完毕后的信息零件尺寸
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playOverLayout
				.getLayoutParams();
		// For example, a 1080 px wide screen gives an end panel 864 px wide.
		params.width = ScreenInfo.getInstance(this)
				.screenWidth * 4 / 5; //宽度为屏宽的80%
		params.height = LayoutParams.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		playOverLayout.setLayoutParams(params);

		// 进度控制条
		progressSeekBar.setOnSeekBarChangeListener(this);

		// These view ids are handled by the cases in onNavClick.
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		nextLayout.setOnClickListener(this);

		// 使用media controller
		MediaController mc = new MediaController(this);
		mc.setAnchorView(videoView);

		videoView.setOnTouchListener(new ControlsTouchListener(this));
		uiHandler = new Handler();
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// The player shows loadingBar while it buffers and hides it again afterwards.
		videoView.setMediaBufferingIndicator(loadingBar);
		videoView.setRender(2);
		videoView.setOnInfoListener(this);

		// Cached mode starts in fullscreen, and closeActivity closes straight away in that mode
		// instead of leaving fullscreen, so the toggle and share buttons are hidden.
		if ("-5".equals(type)) {
			fullscreenButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}

		// Both tasks must exist before the first playVideo call, which posts and removes them.
		hideControlsTask = new HideControlsTask();
		hideProgressTask = new ProgressUpdater();

		webView = (WebView) findViewById(R.id.activity_main_webview);
		errorLayout = (LinearLayout) findViewById(R.id.act_webview_error);
		errorInfoView = (TextView) findViewById(R.id.act_webview_errorinfo);
		setClickListenerById(R.id.act_webview_error_btn);
		WebSettings webSettings = webView.getSettings();
		// 排版适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 支持插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 启用或禁止WebView访问文件数据
		webSettings.setAllowFileAccess(true);
		// 设置缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置此属性，可任意比例缩放
		webSettings.setUseWideViewPort(true);
		//　启用支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 可以被 JavaScript 打开
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Web Storage
		webSettings.setDatabaseEnabled(true);
		// 适应主流的移动屏幕宽高
		webSettings.setLoadWithOverviewMode(true);
		// Geolocation permission data is kept in an app-private "database" directory.
		String dir = this.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);

		webView.setWebViewClient(new VideoWebViewClient());
		webView.setWebChromeClient(new VideoChromeClient());

		webView.setDownloadListener(new VideoDetailDownloadListener(this));
		// The page can call window.jkyjs.onClickforImage(), which only writes a log entry.
		webView.addJavascriptInterface(new JsBridge(), "jkyjs");

		// The user agent gets an app marker with the version code and, when EmulatorDetector
		// reports an emulator, a " simulator;" suffix; for version 42 on a device it ends "...
		// zhjky_100zhuan_42 safari webkit;".
		String ua = webSettings.getUserAgentString();
		emulatorDetector = new EmulatorDetector(app);
		String uuid = " zhjky_100zhuan_" + AppVersionUtils.getCurrentVersionCode(this);
		String newUa;
		if(emulatorDetector.CheckEmulator()){
			newUa = ua + uuid + " safari webkit simulator;";
		}else {
			newUa = ua + uuid + " safari webkit;";
		}
		webSettings.setUserAgentString(newUa);
		Logger.e("USER　AGENT：" + newUa);

		// Cookies must be in place before onCreate's first loadUrl so the page's first request
		// carries them.
		syncCookies();

		shareGrid = (GridView) findViewById(R.id.act_video_detail_gv_share);
		// One grid column per share item keeps every icon in a single row; config "1:3" gives two
		// columns.
		shareItems = setShareType(app.loginTipConfig
				.getShare_video());
		shareGrid.setNumColumns(shareItems.size());
		shareAdapter = new ShareAdapter(this, shareItems);
		shareGrid.setAdapter(shareAdapter);
		shareGrid.setOnItemClickListener(this);

		imageLoader.display(coverView, coverUrl);
	}

	@Override
	protected final void onNavClick(int resId) {
		super.onNavClick(resId);
		switch (resId) {
			// With no URL yet (for example the screen opened offline and never loaded) it loads
			// webUrl, but only when the network is available; otherwise it reloads the current
			// page.
			case R.id.act_webview_error_btn: //重新加载
				if (TextUtils.isEmpty(webView.getUrl())) {
					if (NetworkUtils.getInstacne(this).isAvailable()) {
						WebviewInstrumentation.loadUrl(webView, webUrl);
					}
				} else {
					webView.reload();
				}
			break;
			// nextVideo is non-null here because showPlayOver makes nextLayout visible only when
			// it is set.
			case R.id.act_video_detail_ll_next:
				videoId = nextVideo.getId();
				title = nextVideo.getTitle();
				videoUrl = nextVideo.getVideo_url();
				coverUrl = nextVideo.getVideo_cover();
				webUrl = nextVideo.getWeb_url();
				duration = nextVideo.getVideo_duration();

				// Clearing isPlayingStarted makes playVideo load the new source instead of
				// toggling the old one, and removing both tasks stops stale updates from the
				// previous video.
				isPlayingStarted = false;
				uiHandler.removeCallbacks(hideProgressTask);
				delayHandler.removeCallbacks(hideControlsTask);

				if ("-5".equals(type)) { //本地播放
					playVideo(videoUrl);
				} else {
					// The share info is fetched without sharing, because shareFromPage is false
					// when the reply arrives.
					shareFromItem = true;
					shareFromPage = false;
					WebviewInstrumentation.loadUrl(webView, webUrl);
					requestShareInfo(false);
                    if (!NetworkUtils.getInstacne(this).isAvailable()) { //网络不可用
						errorLayout.setVisibility(View.VISIBLE);
						loadingBar.setVisibility(View.GONE);
                    } else{
                    	// Wi-Fi plays at once; on mobile data VideoDetailConfirmListener receives
                    	// the choice from the confirmation dialog.
                    	if (NetworkUtils.getInstacne(this).getType() == ConnectivityManager.TYPE_WIFI) { //WIFI网络
	                        playVideo(videoUrl);
	                    } else { //移动数据网络
	                        DialogHelper.showDialog(this,
	                                "您当前正在使用移动网络，播放视频将消耗流量", "播放",
	                                "取消", new VideoDetailConfirmListener(this));
	                    }
                    }
				}
				// Clears the shown entry and requests the one after the new video; online, the
				// request is skipped while requestFlags[0] is set.
				nextVideo = null;
				loadNextVideo();
				break;
			case R.id.act_video_detail_iv_back:
				this.closeActivity();
				break;
			case R.id.act_video_detail_iv_share:
				// When sharing needs login and the user is logged out, a login/register dialog is
				// shown; otherwise the stored page parameters are replayed as a share command.
				if (app.loginTipConfig.isShare_need_login() && !app.isLogin) {
					DialogHelper.showDialog(this, "登录后才可分享哦", "登录", "注册", new VideoDetailLoginOrRegisterListener(this), true);
				} else {
					handleUrl(PROTOCOL_PREFIX + "share?" + shareParams);
				}
				break;
			// 播放按钮
			case R.id.act_video_detail_iv_play:
				// Sampled before playVideo toggles, so a tap that pauses records true and a tap
				// that resumes records false.
				pausedByUser = videoView.isPlaying();
				playVideo(this.videoUrl);
				break;
			case R.id.act_video_detail_iv_fullscreen: //全屏按钮
				// Loads next-video info if it is missing, so the fullscreen end screen can offer
				// it.
				changeFullscreen();
				if (nextVideo == null)
					loadNextVideo();
				break;
		}
	}

	@Override
	protected final void showDataView(String result, int requestTypeId) {
		super.showDataView(result, requestTypeId);
		if (requestTypeId == 0) { //下一个视频
			try {
				JSONObject jo = new JSONObject(result);
				org.json.JSONArray ja = jo.optJSONArray("list");
				// Only the first entry of "list" is used, and an empty or missing list clears
				// nextVideo; any parse error is swallowed and leaves nextVideo as it was.
				if (ja != null && ja.length() > 0) {
					nextVideo = com.alibaba.fastjson.JSONObject.parseObject(
							ja.getString(0), VideoItem.class);
				} else {
					nextVideo = null;
				}
			} catch (Exception e) {}
		} else if (requestTypeId == 2) { //分享
			ShareContent content = com.alibaba.fastjson.JSONObject
					.parseObject(result, ShareContent.class);
			shareLink = content.getLink();
			shareTitle = content.getTitle();
			shareDetail = content.getDetail();
			shareImage = content.getImg();
			contentType = content.getContent_type();
			callbackType = content.getCallback_type();
			// shareFromPage means a share is waiting for this reply (grid tap or page command), so
			// it is carried out now.
			if (shareFromPage)
				shareVideo();
		} else if (requestTypeId == 3) { //分享获得奖励
			com.alibaba.fastjson.JSONObject jo;
			float ret = 0;
			try {
				jo = com.alibaba.fastjson.JSONObject.parseObject(result);
				// A "ret" of 0 means no reward and shows nothing; a parse failure also returns
				// without a popup.
				ret = StringUtils.string2float(jo.getString("ret"));
				if (ret == 0) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The float is printed with Java's float text, so a reward of 0.5 shows "+0.5" and a
			// reward of 1 shows "+1.0".
			String showText = new StringBuilder().append(ret).toString();
			if (popupWindow == null) {
				popupView = layoutInflater.inflate(
						R.layout.layout_popupwindow_share_red_packet, null);
				popupWindow = new PopupWindow(popupView,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				popupText = (TextView) popupView
						.findViewById(R.id.layout_popupwindow_red_packet_tv);

				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);

				// On older platforms a PopupWindow needs a background drawable before touches
				// outside it will dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow
						.setAnimationStyle(R.style.popwin_red_packet_anim_style); // 弹出PopupWindow的动画效果
			}

			popupText.setText(String.format("分享获得\n+%s", showText));
			// Skipped while finishing so no window is shown for a closing activity; message 0 sent
			// 5000 ms later dismisses the popup.
			if (!isFinishing()) {
				popupWindow.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);
				popupHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	}

	Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The popup may already be gone from an outside touch, so it is dismissed only if
			// still showing.
			if (popupWindow != null && popupWindow.isShowing()
					&& !VideoDetailActivity.this.isFinishing()) {
				popupWindow.dismiss();
			}
		}
	};

	/**
	 * 准备播放
	 */
	@Override
	public void onPrepared(IMediaPlayer mp) {
		// Starts the progress loop once the source is ready; ProgressUpdater keeps reposting
		// itself from then on.
		uiHandler.post(hideProgressTask);
	}

	//播放视频
	void playVideo(String dataSource) {
		// Online videos need a connection; in cached mode the check is skipped so local files play
		// offline.
		if (!NetworkUtils.getInstacne(this).isConnected() && !type.equals("-5")) {
			loadingBar.setVisibility(View.GONE);
			showIconToast("请检查网络设置");
		} else {
			// Three paths: started and playing pauses; started and paused resumes, reloading the
			// source after an error; not started sets the source and starts it.
			if (isPlayingStarted) { // 已经开始播放
				if (videoView.isPlaying()) {
					playButton.setImageResource(R.drawable.ic_index_video_play);
					dimView.setVisibility(View.VISIBLE);
					videoView.pause();
					this.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					if (playError) { // 出错后重新加载，并从暂停处继续播放
						coverView.setVisibility(View.GONE);
						shareLayout.setVisibility(View.GONE);
						loadingBar.setVisibility(View.VISIBLE);
						// Places the seek bar by the ratio of the saved pause position to the last
						// recorded end position: 30000 ms of 120000 ms gives 25.
						int pos = (int) ((float) savedPosition / lastPosition * 100);
						progressSeekBar.setProgress(pos);
						progressSeekBar.setMax(100);
						videoView.toggleRender();
						videoView.setVideoPath(dataSource);
						// Seeking before start makes the reloaded source continue from where it
						// stopped.
						videoView.seekTo((int) savedPosition);
						videoView.start();
						playError = false;
					} else {
						playButton
								.setImageResource(R.drawable.ic_index_video_pause);
						videoView.start();
						dimView.setVisibility(View.GONE);
					}
					// The screen stays on only while playing; pause and completion clear the flag.
					this.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				coverView.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);

				// Restarts the three-second countdown after which the controls hide.
				delayHandler.removeCallbacks(hideControlsTask);
				delayHandler.postDelayed(hideControlsTask, 3000);
			} else {
				coverView.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);

				loadingBar.setVisibility(View.VISIBLE);
				videoView.toggleRender();
				videoView.setVideoPath(dataSource);
				videoView.start();
				this.getWindow().addFlags(
				        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				playButton.setVisibility(View.GONE);
				backButton.setImageResource(R.drawable.ic_index_video_back);
				backButton.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.GONE);
				if ("-5".equals(type)) {
					shareButton.setVisibility(View.GONE);
				}
				progressBarLayout.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_index_video_pause);
				mediaControllerLayout.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_index_video_pause);
				// Marks the source as loaded so the next call toggles pause and resume.
				isPlayingStarted = true;
				playCompleted = false;

				delayHandler.removeCallbacks(hideControlsTask);
				// Posted with no delay; at that moment HideControlsTask hides the controls only if
				// the player already reports playing.
				delayHandler.post(hideControlsTask);
			}
		}
	}

	/**
	 * 通知网页当前的缓存进度
	 */
	void updateCacheProgress(String progress) {
		Logger.i("cache progress : " + progress);
		// Calls the page's cache_progress function with the value as a single-quoted string
		// literal.
		WebviewInstrumentation.loadUrl(webView, "javascript: cache_progress('" + progress + "')");
	}

	/**
	 * 分享成功后请求分享奖励
	 */
	void requestShareCallback() {
		// requestFlags[3] allows one reward request at a time; an empty videoId sends nothing. The
		// reply comes back in showDataView as id 3.
		if (!TextUtils.isEmpty(videoId) && !requestFlags[3]) {
			requestFlags[3] = true;
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("id", videoId);
			if (!TextUtils.isEmpty(contentType)) {
				params.put("content_type", contentType);
			}
			if (app.isLogin) {
				params.put("uid", app.userInfo.getId());
			}
			// A grid share reports the channel name stored by shareVideo; a page share reports the
			// type ShareManager recorded for the click.
			params.put("type", shareFromItem ? shareChannel : ShareManager.getInstance().getClickShareType());
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(app.urlConfig.getIndexArticleShareCallBackUrl(),
					params, 3, this);
		}
	}

	/**
	 * 与JS交互
	 */
	public final class JsBridge {
		@JavascriptInterface
		public final void onClickforImage() {
			// Only logs; no other method is exposed to page scripts.
			Logger.e("html call java executed");
		}
	}

	/**
	 * 网页部分的处理
	 * */
	final class VideoWebViewClient extends WebViewClient {
		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the loading dialog opened in onPageStarted.
			dismissLoadingDialog();
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new page hides the share button until the page sends "show_share_btn" again,
			// and it arms a 30 s timeout that only onProgressChanged cancels.
			showLoadingDialog();
			Logger.i("onPageStarted url=" + url);
			pageStarted = true;
			shareButton.setVisibility(View.GONE);
			// If load progress never passes 60 within 30000 ms, webTimeoutHandler replaces the
			// page with a timeout message.
			webTimeoutHandler.sendEmptyMessageDelayed(0, 30000);
			webError = false;
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode,
										  String description, String failingUrl) {
			// Replaces the page with the error layout; onProgressChanged will not reveal it again
			// until a new page starts.
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.e("onReceivedError：" + description);
			dismissLoadingDialog();
			webError = true;
			errorInfoView.setText("网络出错，请检查网络设置");
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 实现打电话，发短信等功能
			Logger.e("shouldOverrideUrlLoading = " + url);
			// An empty or about:blank target counts as "no data" and hides the page.
			if (TextUtils.isEmpty(url) || "about:blank".equals(url)) {
				webError = true;
				errorInfoView.setText("暂无数据");
				errorLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			} else {
				boolean ret = handleUrl(url);
				if (!ret) { //协议地址交给统一的处理函数，此处处理普通链接跳转
					resumePlaying = videoView.isPlaying();
					ActivityNavigator.toAppWebview(
							VideoDetailActivity.this, url, null);
				}
			}

			// Returns true for every URL, so this WebView never navigates on its own.
			return true;
		}
	}

	/**
	 * 视频播放详情页的自定义协议URL实现
	 * */
	private boolean handleUrl(String url) {
		// Returns true when the URL was consumed here; commands are tested in order by prefix
		// after the scheme is removed.
		boolean ret = false;
		List<String> imageUrls = null;
		Logger.e("url = " + url);
		if (url.startsWith(PROTOCOL_PREFIX)) {
			url = url.substring(PROTOCOL_PREFIX.length());
			Logger.e("THE URL" + url);
			// 登录
			if (url.startsWith("user/login")) {
				if (url.contains("goal_url")) {
					try {
						// The offset 9 skips "goal_url=", so "user/login?goal_url=a%2Fb" gives the
						// decoded goal "a/b".
						loginGoalUrl = URLDecoder.decode(url.substring(url.indexOf("goal_url") + 9), "utf-8");
					} catch (UnsupportedEncodingException e) {
						loginGoalUrl = null;
						e.printStackTrace();
					}
				} else {
					loginGoalUrl = null;
				}
				Intent it = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(it, REQUEST_LOGIN);
				ret = true;
			} else if (url.startsWith("show_share_btn")) { //显示分享按钮
				// Keeps everything after the first "?": "show_share_btn?id=7" stores "id=7".
				shareParams = url.substring(url.indexOf("?") + 1);
				shareButton.setVisibility(View.VISIBLE);
				showShareButton = true;
				ret = true;
			} else if (url.startsWith("share")) {
				shareFromItem = false;
				shareFromPage = true;
				try {
					// The whole command is URL-decoded first, then the text after its first "?" is
					// parsed as a JSON object with "code", "share", "link", "token" and so on.
					String urlParam = URLDecoder.decode(url, "utf-8");
					Logger.i("url:" + urlParam);

					urlParam = urlParam.substring(urlParam.indexOf("?") + 1);

					JSONObject jo = new JSONObject(urlParam);
					String result = jo.optString("code");
					if ("success".equals(result)) {
						// With check_login set and no login, it pauses, saves the position and
						// keeps the full command so it can be replayed through handleUrl after
						// login.
						if (jo.optBoolean("check_login") && !app.isLogin) { //先登录
							if (videoView.isPlaying()) {
								wasPlaying = true;
							} else {
								wasPlaying = false;
							}
							videoView.pause();
							pendingUrl = PROTOCOL_PREFIX + url;
							savedPosition = videoView.getCurrentPosition();
							DialogHelper.showDialog(this, null, "登录后才可分享哦",
									"登录", "注册", new VideoDetailPendingUrlLoginRequestListener(this), true, false,
									true, false, new VideoDetailPlayerCancelListener(this));
							return true;
						}
						String share = jo.optString("share");
						String link = jo.optString("link");
						String token = jo.optString("token");
						callbackType = jo.optString("callback_type"); //回调类型
						contentType = jo.optString("content_type");   //内容类型
						Logger.i("callback_type = " + callbackType);
						Logger.i("content_type = " + contentType);
						// The "account" id is looked up in the configured credentials; with no
						// match, or no list, share_appid stays empty and is only logged.
						int share_id = jo.optInt("account"); //当前使用的账户ID
						List<AppCredential> account_share = app.loginTipConfig
								.getAccount();
						String share_appid = ""; //根据当前使用的账户ID查找对应的APPID
						if (account_share != null) {
							for (int i = 0; i < account_share.size(); i++) {
								if (share_id == account_share.get(i).getId()) {
									share_appid = account_share.get(i)
											.getAppid();
									break;
								}
							}
						}
						Logger.i("video share appid = " + share_appid);
						// "imageurls" is optional; a missing or malformed value leaves imageUrls
						// null.
						try {
							imageUrls = JSONArray
									.parseArray(jo.getString("imageurls"),
											String.class);
						} catch (Exception e) {
						}
						ShareManager sm = ShareManager.getInstance();
						sm.setDismissListener(shareDismissListener);
						// The link passed to the share dialog is the "link" value with "token"
						// appended.
						sm.setShareType(share).showShareDialogSell(
								VideoDetailActivity.this,
								link + token, jo.optString("title"),
								jo.optString("intro"),
								jo.optString("image"), imageUrls);
						// Captured before pausing so that returning from the share panel can
						// restore playback.
						wasPlaying = videoView.isPlaying();
						resumePlaying = videoView.isPlaying();
						shareDialogShown = true;
						videoView.pause();
					} else {
						showIconToast("分享信息获取失败");
					}
				} catch (Exception e) {
					showIconToast("分享信息获取失败");
					e.printStackTrace();
				}
				ret = true;
			} else if (url.startsWith("start_cache")) { // 开始缓存视频
				// Adds a download of the current videoUrl and a DAO row with progress 0; web_url
				// comes from the original intent extra, not from the current webUrl.
				if (!cacheTaskAdded) {
					VideoCacheService.getDownloadManager(this).addTask(
							videoUrl, null);
					VideoDao dao = VideoDao.getInstance(this);
					DownloadTask task = new DownloadTask();
					task.setRid(videoId);
					task.setTag(tag);
					task.setTitle(title);
					task.setVideo_url(videoUrl);
					task.setDuration(duration);
					task.setVideo_cover(coverUrl);
					task.setWeb_url(getIntent().getStringExtra("web_url"));
					task.setProgress(0);
					Logger.e(task.getTitle());
					dao.insert(task);
					showShortToast("开始缓存视频...");
					cacheTaskAdded = true;
					// The hint about where cached videos appear shows only on the first cache; the
					// flag is then stored as false.
					if (prefs.getBooleanData(
							"is_first_cache_video", true)) {
						DialogHelper
								.showDialog(this,
										"缓存后点击首页右上角“+”号，在我的缓存中查看",
										"知道了", null);
						prefs.setBooleanData(
								"is_first_cache_video", false);
					}
				}
				ret = true;
			} else if (url.startsWith("newvideo")) { // 视频样式的文章列表中，对列表中的子项进行播放
				try {
					// The text after "?" is URL-decoded and parsed as JSON; missing keys become
					// empty strings, or 0 for video_duration.
					String params = url.substring(url.indexOf("?") + 1);
					Logger.i("data1 = " + params);
					params = URLDecoder.decode(params, "utf-8");
					Logger.i("data2 = " + params);
					JSONObject jo = new JSONObject(params);

					videoUrl = jo.optString("videourl");
					coverUrl = jo.optString("imageurl");
					title = jo.optString("title");
					webUrl = jo.optString("weburl");
					videoId = jo.optString("id");
					duration = jo.optInt("video_duration");

					// Only shareFromPage is reset here, so shareFromItem keeps whatever value it
					// had.
					shareFromPage = false;
					WebviewInstrumentation.loadUrl(webView, webUrl);
					requestShareInfo(false);

					// Same reset as the next button: the new source must be loaded, not toggled,
					// and old tasks are cancelled.
					isPlayingStarted = false;
					uiHandler.removeCallbacks(hideProgressTask);
					delayHandler.removeCallbacks(hideControlsTask);

                    if (NetworkUtils.getInstacne(this).getType() == ConnectivityManager.TYPE_WIFI) {
                        playVideo(videoUrl);
                    } else {
                        DialogHelper.showDialog(this,
                                "您当前正在使用移动网络，播放视频将消耗流量", "播放",
                                "取消", new PromptDialogListener(this));
                    }
				} catch (Exception e) {

				}
				// Even when parsing fails, the command counts as handled and is not opened in
				// another page.
				ret = true;
				// 查看大图
			} else if (url.startsWith("img_to_big")) {
				String params = url.substring(url.indexOf("?") + 1);
				// Passes the text after "?", decoded with the platform default charset, to the
				// image gallery dialog.
				new ImageGalleryDialog(this, URLDecoder.decode(params));
				ret = true;
			} else if (url.startsWith("kefu")) { //跳转到客服页面
				ActivityNavigator.toCustomerService(this);
				ret = true;
			} else if (url.startsWith("clipboard")) { //复制文本
				try {
					String params = url.substring(url.indexOf("?") + 1);
					// Copies the raw text after "?" without URL decoding.
					StringUtils.copyTOClipboard(this, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ret = true;
			}
		} else if (url.startsWith("tel:")) { //打开拨号页面
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ret = true;
		} else if (url.startsWith("sms:")) { //打开短信页面
			try {
				// Rewrites the target for a send intent: "sms:12345" becomes "smsto:12345".
				int index = url.indexOf("sms:") + "sms:".length();
				Uri uri = Uri.parse("smsto:"
						+ url.substring(index));
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Called from loadData and after each successful login return, so the page's cookies follow
	 * the login state.
	 */
	private void syncCookies() {
		try {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			String domain = app.loginTipConfig.getDomain_cookie();
			ArrayList<String> cookieList = new ArrayList<String>();
			// Uses the comma-separated domains from config, or two built-in domains when it is
			// empty: "a.com,b.com" gives two entries.
			if (TextUtils.isEmpty(domain)) {
				cookieList.add(".120.net");
				cookieList.add(".100vzhuan.com");
			} else {
				for (String item : domain.split(","))
					cookieList.add(item);
			}
			int version = AppVersionUtils.getCurrentVersionCode(this);
			String channel = ChannelUtils.getUmengChanel(this);
			for (String dm : cookieList) {
				// The base-info cookie is set only when logged in, URL-encoded, with a Max-Age of
				// 3600 seconds (one hour).
				if (app.isLogin)
					cookieManager.setCookie(dm, "zhuan_baseinfo="
							+ URLEncoder.encode(app.userInfo.getBaseinfo(), "utf-8")
							+ "; expires=Sun, 17-Apr-2099 10:45:35 GMT; Max-Age="
							+ 1 * 3600 + "; path=/; domain=" + dm);
				cookieManager.setCookie(dm, "app_version=" + version);
				cookieManager.setCookie(dm, "app_channel=" + channel);

				Logger.e("COOKIE-> " + dm, "app_version=" + version
						+ "; app_channel=" + channel);
			}
			// Flushes the cookie store so the WebView sees the new values.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新播放进度
	 */
	final class ProgressUpdater implements Runnable {
		@Override
		public void run() {
			// The local duration shadows the field and comes from the player in milliseconds.
			int progress = 0;
			long pos = videoView.getCurrentPosition();
			long duration = videoView.getDuration();
			// A negative duration means the player has none yet; the loop stops and waits for the
			// next onPrepared post.
			if (duration < 0) {
				uiHandler.removeCallbacks(hideProgressTask);
				return;
			}

			// A negative position skips the tick without reposting, which also ends the loop.
			if (pos < 0)
				return;

			if (!isSeeking) {
				startTimeView.setText(formatTime(pos));
			}
			endTimeView.setText(formatTime(duration));

			if (duration == 0) {
				progress = 0;
			} else {
				// Whole-percent progress: 45000 ms of 180000 ms gives 25.
				progress = (int) (pos * 100 / duration);
			}

			if (!playError) { //播放出错时不显示播放完毕的界面
				// Progress 0 clears playCompleted, so a restarted video can finish again.
				if (progress == 0)
					playCompleted = false;
				// Reaching 100% runs the same end handling as onCompletion, once only because of
				// the playCompleted guard, and records lastPosition.
				if (progress == 100) {
					if (!playCompleted) {
						playCompleted = true;
						isPlayingStarted = false;
						uiHandler.removeCallbacks(hideProgressTask);

						imageLoader.display(coverView, coverUrl);
						lastPosition = videoView.getCurrentPosition();
						savedPosition = 0;
						if (isFullscreen) { //全屏
							showPlayOver();
						} else {
							showPausedControls();
						}
					}
				}
			}

			progressSeekBar.setProgress(progress);

			// Removing before posting keeps a single pending copy, so the loop keeps running even
			// after the end handling removed it.
			uiHandler.removeCallbacks(hideProgressTask);
			uiHandler.postDelayed(hideProgressTask, 1000);
		}
	}

	/**
	 * Non-fullscreen end and paused state: cover, dim layer, play icon and all controls stay
	 * visible, and the auto-hide countdown is cancelled.
	 */
	private void showPausedControls() {
		playButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.ic_index_video_back);
		backButton.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.GONE);
		if (showShareButton)
			shareButton.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.VISIBLE);

		dimView.setVisibility(View.VISIBLE);
		playButton.setImageResource(R.drawable.ic_index_video_play);

		coverView.setVisibility(View.VISIBLE);

		delayHandler.removeCallbacks(hideControlsTask);

		mediaControllerLayout.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
	}

	class HideControlsTask implements Runnable {
		@Override
		public void run() {
			// In fullscreen only the control layout hides; the progress bar row stays visible.
			if (videoView.isPlaying() && !isSeeking) {
				mediaControllerLayout.setVisibility(View.GONE);
				if (!isFullscreen)
					progressBarLayout.setVisibility(View.GONE);
			}
		}
	}

	Handler webTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 arrives 30 s after a page start unless onProgressChanged removed it first.
			if (pageStarted) {
				webError = true;
				errorInfoView.setText("获取数据超时");
				errorLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		}
	};

	@SuppressLint("NewApi")
	public final class VideoChromeClient extends WebChromeClient {
		final VideoDetailActivity activity = VideoDetailActivity.this;

		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// GeolocationPrompt asks the user before the default handling runs.
			GeolocationPrompt.show(VideoDetailActivity.this, origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public final boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			Logger.i("message = " + message);
			// wasPlaying is recorded before any pause. The message is treated as URL-encoded JSON
			// with "msg" and "btn"; if it doesn't parse, the default alert is used and the video
			// is not paused.
			if (videoView.isPlaying()) {
				wasPlaying = true;
			} else {
				wasPlaying = false;
			}
			boolean ret = false;
			try {
				message = URLDecoder.decode(message, "utf-8");
				JSONObject jo = new JSONObject(message);
				String msg = jo.optString("msg");
				String btn = jo.optString("btn");
				videoView.pause();
				DialogHelper.showDialog(VideoDetailActivity.this, null,
						msg, btn, null, new JsAlertOkListener(this, result), false);
				ret = true;
			} catch (Exception e) {
				ret = super.onJsAlert(view, url, message, result);
			}
			return ret;
		}

		@Override
		public final boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// 显示自定义对话框...
			if (videoView.isPlaying()) {
				wasPlaying = true;
			} else {
				wasPlaying = false;
			}
			// Unlike the alert handler, the video is paused before the message is parsed, so a
			// non-JSON confirm still pauses it.
			videoView.pause();
			boolean ret = false;
			try {
				message = URLDecoder.decode(message, "utf-8");
				JSONObject jo = new JSONObject(message);
				String msg = jo.optString("msg");
				String btnOk = jo.optString("btn_ok");
				String btnCancel = jo.optString("btn_cancel");
				DialogHelper.showDialog(VideoDetailActivity.this, null,
						msg, btnOk, btnCancel, new JsConfirmOkListener(this, result),
						true, false, false, false, new JsConfirmCancelListener(this, result));
				ret = true;
			} catch (Exception e) {
				ret = super.onJsConfirm(view, url, message, result);
			}
			return ret;
		}

		@Override
		public final boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			// Always handled with its own dialog showing the raw message; returning true leaves
			// the page waiting until one of the listeners completes the result.
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setTitle("温馨提示").setMessage(message);

			// 添加输入框控件，供用户输入内容
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et)
					.setPositiveButton("确定", new JsPromptOkListener(this, result, et))
					.setNeutralButton("取消", new JsPromptCancelListener(this, result))
					.setOnCancelListener(new JsPromptDismissListener(this, result));
			// 显示提示对话框
			builder.create().show();
			return true;
		}

		@Override
		public final void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			Logger.i("url = " + view.getUrl());
			Logger.i("newProgress = " + progress);
			// Past 60% the page is shown and the timeout cancelled; after an error nothing
			// changes, so the error view stays.
			if (progress > 60 && !webError) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webTimeoutHandler.removeMessages(0);
			}
		}

		@Override
		public final void onReceivedTitle(WebView view, String titleName) {
			super.onReceivedTitle(view, titleName);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// playError makes the next playVideo reload the source and seek to savedPosition;
		// returning true reports the error as handled.
		loadingBar.setVisibility(View.GONE);
		playButton.setImageResource(R.drawable.ic_index_video_play);
		playError = true;
		uiHandler.removeCallbacks(hideProgressTask);
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		// Every info event schedules a reset ten seconds later, so two buffering starts within
		// that window trigger the slow-network path, which calls playVideo (pausing a playing
		// video) and dims the screen.
		if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START)
			bufferCount += 1;
		// 一段时间后重新计算缓冲次数
		new Handler()
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						bufferCount = 0;
					}
				}, 10000);
		if (bufferCount >= 2) {
			showShortToast("网络不通畅，请稍后再继续播放");
			playVideo(videoUrl);
			loadingBar.setVisibility(View.GONE);
			dimView.setVisibility(View.VISIBLE);
			bufferCount = 0;
		}
		return true;
	}

	private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On touch down the controls appear and the three-second hide countdown restarts; all
			// events are consumed.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (mediaControllerLayout.getVisibility() == View.GONE)
						mediaControllerLayout.setVisibility(View.VISIBLE);
					if (progressBarLayout.getVisibility() == View.GONE)
						progressBarLayout.setVisibility(View.VISIBLE);

					delayHandler.removeCallbacks(hideControlsTask);
					delayHandler.postDelayed(hideControlsTask, 3000);
			}
			return true;
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Shows the target time while dragging: progress 40 of a 300000 ms video gives 120000 ms,
		// "02:00". It also runs when the code sets the progress.
		long newPosition = seekBar.getProgress()
				* videoView.getDuration() / 100;
		startTimeView.setText(formatTime(newPosition));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Cancels the hide countdown and blocks ProgressUpdater from overwriting the start time
		// label.
		delayHandler.removeCallbacks(hideControlsTask);
		this.isSeeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Buffering caused by the seek should not count, so the buffer count is cleared.
		bufferCount = 0;
		isSeeking = false;
		videoView.getDuration();
		// Percent to milliseconds: 50 of a 200000 ms video gives 100000.
		int newPosition = seekBar.getProgress() * videoView.getDuration() / 100;
		// After completion isPlayingStarted is false, so playVideo reloads the source before the
		// seek below.
		if (playCompleted) {
			playVideo(videoUrl);
		}
		videoView.seekTo(newPosition);
		videoView.start();
		playButton.setImageResource(R.drawable.ic_index_video_pause);
		delayHandler.postDelayed(hideControlsTask, 3000);
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Same end handling as ProgressUpdater at 100%, without recording lastPosition.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		playCompleted = true;
		isPlayingStarted = false;
		uiHandler.removeCallbacks(hideProgressTask);

		imageLoader.display(coverView, coverUrl);
		savedPosition = 0;
		if (isFullscreen) { //全屏
			showPlayOver();
		} else {
			showPausedControls();
		}
	}

	// 当播放结束时显示此界面
	private void showPlayOver() {
		// Fullscreen end screen: the back button becomes a close icon and the share panel is
		// shown; cached mode hides the grid and its text with INVISIBLE, which keeps their space,
		// and leaves the play button visible.
		playButton.setVisibility(View.GONE);
		backButton.setImageResource(R.drawable.ic_index_video_close);
		backButton.setVisibility(View.VISIBLE);
		if ("-5".equals(type)) {
			shareGrid.setVisibility(View.INVISIBLE);
			shareTextLayout.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
		}
		shareLayout.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);

		dimView.setVisibility(View.VISIBLE);
		playButton.setImageResource(R.drawable.ic_index_video_play);

		coverView.setVisibility(View.VISIBLE);

		delayHandler.removeCallbacks(hideControlsTask);

		mediaControllerLayout.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.GONE);

		endTitleView.setText(title);

		// The next entry is offered only when loadNextVideo has already produced one.
		if (nextVideo != null) {
			nextLayout.setVisibility(View.VISIBLE);
			nextTitleView.setText(nextVideo.getTitle());
		} else {
			nextLayout.setVisibility(View.GONE);
		}
	}

	static String formatTime(long msPos) {
		// Milliseconds to clock text: 3725000 gives "1:02:05" and 65000 gives "01:05"; hours
		// appear only when non-zero.
		int position = (int) (msPos / 1000);
		int seconds = position % 60;
		int minutes = (position / 60) % 60;
		int hours = position / 3600;

		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * 视频全屏切换
	 */
	public void changeFullscreen() {
		// Flips the mode, then sets window flags, orientation, container size and the matching end
		// screen for the new mode.
		isFullscreen = !isFullscreen;
		if (isFullscreen) { //全屏
			// 全屏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// The keep-screen-on flag follows the current playing state in both modes.
			if (videoView.isPlaying())
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// 沉浸式
			int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			getWindow().getDecorView().setSystemUiVisibility(flag);

			// 转横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			videoContainer.setLayoutParams(params);
			fullscreenButton
					.setImageResource(R.drawable.ic_index_video_halfscreen);
			
			otherViewLayout.setVisibility(View.GONE);
			// A finished video switches to the fullscreen end screen.
			if (playCompleted) {
				showPlayOver();
			}
		} else { //非全屏
			// 退出全屏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int flag = View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(flag);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (videoView.isPlaying())
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// 转垂直
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The inline player is 220 dp high: at density 3.0 that is 660.5, truncated to 660 px.
			int height = (int) (220 * getResources().getDisplayMetrics().density + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			videoContainer.setLayoutParams(params);
			otherViewLayout.setVisibility(View.VISIBLE);
			fullscreenButton
					.setImageResource(R.drawable.ic_index_video_fullscreen);
			// Back in inline mode the controls hide again after three seconds.
			delayHandler.postDelayed(hideControlsTask, 3000);
			if (playCompleted) {
				showPausedControls();
			}
		}
	}

	/**
	 * Re-applies the immersive flags of fullscreen (a dialog such as the share panel clears them).
	 */
	void setFullScreen() {
		if (isFullscreen) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}

	/**
	 * Shows the playing state: the pause icon and no dimming.
	 */
	void updatePlayerState() {
		playButton.setImageResource(R.drawable.ic_index_video_pause);
		dimView.setVisibility(View.GONE);
	}

	/**
	 * 判断当前模式是否为横屏模式
	 */
	public boolean isScreenChange() {
		// Only landscape returns true; portrait and any other orientation return false.
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}

	@Override
	protected final void closeActivity() {
		// Back in fullscreen first returns to inline mode instead of closing, except in cached
		// mode; closing cancels both repeating tasks first.
		if (isFullscreen && !"-5".equals(type)) {
			changeFullscreen();
		} else {
			uiHandler.removeCallbacks(hideProgressTask);
			delayHandler.removeCallbacks(hideControlsTask);
			super.closeActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must exist before loadData, and loadData must run before
		// any playback or page load.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_video_detail_layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The thread policy lets the main thread do any operation, including the synchronous
			// VideoDao reads in loadNextVideo.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// The receiver is unregistered in onDestroy.
		registerReceiver(shareSuccessReceiver, new IntentFilter(
				"action_share_success_for_100earn"));
		loadData();

		// Cached mode starts fullscreen, takes the next video from the DAO and plays at once
		// without a network check.
		if ("-5".equals(type)) { //缓存视频
			changeFullscreen();
			if (nextVideo == null)
				loadNextVideo();
			wasPlaying = true; //自动播放
			playVideo(videoUrl);
		} else {
			// With no network the error view shows and neither the page nor the video loads; the
			// next-video request below still runs.
			if (!NetworkUtils.getInstacne(this).isAvailable()) { //网络不可用
				errorLayout.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
			} else {
                // Both branches load the page and fetch share info; only Wi-Fi starts playback at
                // once, while mobile data waits for VideoDetailMobilePlayListener.
                if (NetworkUtils.getInstacne(this).getType() == ConnectivityManager.TYPE_WIFI) { //WIFI网络
					WebviewInstrumentation
							.loadUrl(webView, webUrl);
					shareFromPage = false;
					requestShareInfo(false);
					Logger.e(videoUrl);
					wasPlaying = true; //自动播放
					playVideo(videoUrl);
                } else { //移动数据网络
					WebviewInstrumentation.loadUrl(webView, webUrl);
                    shareFromPage = false;
                    requestShareInfo(false);
                    DialogHelper.showDialog(this,
                            "您当前正在使用移动网络，播放视频将消耗流量", "播放",
                            "取消", new VideoDetailMobilePlayListener(this));
                }
			}
			if (nextVideo == null)
				loadNextVideo();
		}
	}

	private void requestShareInfo(boolean needLogin) { //分享信息请求
		// requestFlags[2] blocks a second share-info request. When sharing needs login and the
		// user is logged out, needLogin true pauses and shows the login dialog, and false does
		// nothing; otherwise request id 2 is sent.
		if (!requestFlags[2]) {
			if (app.loginTipConfig.isVideo_share_need_login() && !app.isLogin) { //需要先登录，调用登录过程
				if (needLogin) {
					String content = app.getLoginTip(0);
					if (videoView.isPlaying()) {
						wasPlaying = true;
					} else {
						wasPlaying = false;
					}
					videoView.pause();
					savedPosition = videoView
							.getCurrentPosition();
					DialogHelper.showDialog(this, null,
							content, "登录", "注册",
							new VideoDetailLoginRequestListener(this), true, false, true,
							false, new VideoDetailPlayerCancelListener(this));
				}
			} else {
				requestFlags[2] = true;
				RequestParams params = new RequestParams();
				showLoadingDialog();
				params.put("id", videoId);
				params.put("content_type", "video");
				if (app.isLogin) {
					params.put("uid", app.userInfo.getId());
				}
				params = HttpClient.customSignRequestParamsYBZ(params);
				HttpClient.postCustomFixedParams(app.urlConfig.getIndexArticleShareInfoUrl(),
						params, 2, this); // 分享内容
			}
		}
	}

	/**
	 * 加载下一个视频信息
	 */
	private void loadNextVideo(){
		// Cached mode reads the row after the current rid from VideoDao on this thread; no row
		// leaves nextVideo unchanged. Online mode sends request id 0, guarded by requestFlags[0].
		if ("-5".equals(type)) {
			VideoDao dao = VideoDao.getInstance(this);
			DownloadTask task = dao.selectNextByRid(videoId);
			if (task != null) {
				nextVideo = new VideoItem();
				nextVideo.setId(task.getRid());
				nextVideo.setTitle(task.getTitle());
				nextVideo.setVideo_cover(task.getVideo_cover());
				nextVideo.setVideo_duration(task.getDuration());
				// Offline play takes the cached file; the row keeps the video's address.
				DownloadInfo info = VideoCacheService.getDownloadManager(this).getDownloadInfo(task.getVideo_url());
				// The cached file path is used only when the download info exists and its state is
				// 4; otherwise the row's address is used.
				nextVideo.setVideo_url(info != null && info.getState() == 4 ? info.getTargetPath() : task.getVideo_url());
				nextVideo.setWeb_url(task.getWeb_url());
			}
		} else { //在线播放
			if (!requestFlags[0]) {
				requestFlags[0] = true;
				RequestParams params = new RequestParams();
				showLoadingDialog();
				Logger.i("type = " + type);
				params.put("cid", type);
				params.put("id", videoId);
				if (app.isLogin) {
					params.put("uid", app.userInfo.getId());
				}
				params = HttpClient.customSignRequestParamsYBZ(params);
				HttpClient.postCustomFixedParams(app.urlConfig.getNextVideoDetailUrl(),
						params, 0, this); // 下一篇
			}
		}
	}

	/**
	 * 获取视频分享类型
	 * */
	public List<ShareItem> setShareType(String shareStr) {
		// Parses colon-separated codes "1" to "5" into grid items in order; unknown codes are
		// skipped and duplicates kept, so "1:3:9" gives two items, and an empty string gives all
		// five.
		List<ShareItem> shareItems = new ArrayList<ShareItem>();
		if (TextUtils.isEmpty(shareStr)) { //默认分享类型
			shareItems.add(new ShareItem("1", R.drawable.ic_video_wechat));
			shareItems.add(new ShareItem("2", R.drawable.ic_video_wxcircle));
			shareItems.add(new ShareItem("3", R.drawable.ic_video_qq));
			shareItems.add(new ShareItem("4", R.drawable.ic_video_qqzone));
			shareItems.add(new ShareItem("5", R.drawable.ic_video_sina));
		} else {
			String[] strings = shareStr.split(":");
			if (strings != null) {
				for (String item : strings) {
					switch (item) {
						case "1":
							shareItems.add(new ShareItem(item, R.drawable.ic_video_wechat));
							break;
						case "2":
							shareItems.add(new ShareItem(item, R.drawable.ic_video_wxcircle));
							break;
						case "3":
							shareItems.add(new ShareItem(item, R.drawable.ic_video_qq));
							break;
						case "4":
							shareItems.add(new ShareItem(item, R.drawable.ic_video_qqzone));
							break;
						case "5":
							shareItems.add(new ShareItem(item, R.drawable.ic_video_sina));
							break;
					}
				}
			}
		}
		return shareItems;
	}

	/**
	 * Gridview Adapter
	 * */
	final class ShareAdapter extends
			CommonAdapter<ShareItem> {
		public ShareAdapter(Context context, List<ShareItem> datas) {
			super(context, datas, R.layout.adapter_video_share_item);
		}

		@Override
		public final void convert(ViewHolder holder, ShareItem vo,
				int position) {
			// The item layout's root is the ImageView itself, so the convert view is cast
			// directly.
			ImageView img = (ImageView) holder.getConvertView();
			img.setImageResource(vo.iconResId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both repeating tasks must stop before the player is released, since they read the
		// player.
		uiHandler.removeCallbacks(hideProgressTask);
		delayHandler.removeCallbacks(hideControlsTask);
		videoView.stopPlayback();
		videoView.release(true);

		try {
			// Removes every cookie from the shared CookieManager, including those set by
			// syncCookies.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeSessionCookie();
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (emulatorDetector != null) {
			emulatorDetector.onDestroy();
		}

		try {
			// Wrapped so that a failed unregister is only logged.
			unregisterReceiver(shareSuccessReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// The position and playing state are saved before pausing, for later resume or login
		// dialogs.
		savedPosition = videoView.getCurrentPosition();
		wasPlaying = videoView.isPlaying();
		videoView.pause();

		delayHandler.removeCallbacks(hideControlsTask);
		super.onPause();
		try {
			// WebView.onPause is invoked by reflection; any failure is logged and ignored.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d("ONRESUME!", !playCompleted + ":" + isPlayingStarted + ":"
				+ shareDialogShown + ":" + wasPlaying);
		// Resumes only a started, unfinished video that was playing when the screen was left and
		// was not paused by the user; performClick goes through onNavClick to playVideo, which
		// resumes because the player is paused.
		if (!playCompleted && isPlayingStarted && resumePlaying
				&& !pausedByUser) {
			// 显示控制按钮
			delayHandler.postDelayed(hideControlsTask, 3000);
			playButton.performClick();
		} else if (playCompleted) {
			// A finished video is stopped so nothing restarts when returning.
			videoView.pause();
			videoView.stopPlayback();
		}
		try {
			// WebView.onResume is invoked by reflection, as in onPause.
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops a pending hide from running while the screen is not visible.
		delayHandler.removeCallbacks(hideControlsTask);
	}

	/**
	 * 处理分享点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Records the tapped channel; when all four share fields are present it shares now,
		// otherwise requestShareInfo(true) shares once the reply arrives or asks the user to log
		// in.
		this.shareIndex = position;
		shareFromItem = true;
		shareFromPage = true;
		if (!TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(shareTitle)
				&& !TextUtils.isEmpty(shareDetail)
				&& !TextUtils.isEmpty(shareImage)) {
			shareVideo();
		} else {
			requestShareInfo(true);
		}
	}

	private ShareDialogHelper.DismissCallback shareDismissListener = new VideoDetailDismissListener(this);

	/**
	 * 分享视频
	 * */
	private void shareVideo() {
		// Playback state is saved and the video paused before sharing, so onActivityResult or the
		// dismiss listener can restore it.
		wasPlaying = videoView.isPlaying();
		resumePlaying = videoView.isPlaying();
		videoView.pause();
		savedPosition = videoView.getCurrentPosition();
		// The cached "common_setting_data" config sets ShareManager's channel list, falling back
		// to "1:2:3:4:5:6"; the toast text is set only when the config exists.
		String config = prefs.getStringData("common_setting_data", "");
		ShareManager sm = ShareManager.getInstance();
		sm.setDismissListener(shareDismissListener);
		if (!TextUtils.isEmpty(config)) {
			AppConfig ac = com.alibaba.fastjson.JSONObject.parseObject(config,
					AppConfig.class);
			if (TextUtils.isEmpty(ac.getShare_video())) {
				sm.setShareType("1:2:3:4:5:6");
			} else {
				sm.setShareType(ac.getShare_video());
			}
			sm.toastText("已复制视频链接");
		} else {
			sm.setShareType("1:2:3:4:5:6");
		}
		if (shareFromItem) {
			// A grid share goes straight to the chosen channel, with 0 or 1 choosing the variant
			// for the two paired channels; a page share opens the full share dialog instead.
			switch (shareItems.get(shareIndex).shareType) {
			case "1":
				shareChannel = "wechat";
				ShareManager.getInstance().wxShare(VideoDetailActivity.this, 0,
						shareLink, shareTitle, shareDetail, shareImage);
				break;
			case "2":
				shareChannel = "wechat_moments";
				ShareManager.getInstance().wxShare(VideoDetailActivity.this, 1,
						shareLink, shareTitle, shareDetail, shareImage);
				break;
			case "3":
				shareChannel = "qq";
				ShareManager.getInstance().QQShare(VideoDetailActivity.this, 0,
						shareLink, shareTitle, shareDetail, shareImage);
				break;
			case "4":
				shareChannel = "qqzone";
				ShareManager.getInstance().QQShare(VideoDetailActivity.this, 1,
						shareLink, shareTitle, shareDetail, shareImage);
				break;
			case "5":
				shareChannel = "weibo";
				ShareManager.getInstance().sinaShareWeb(
						VideoDetailActivity.this,
						"http://www.100vzhuan.com/statement/about", shareTitle,
						shareDetail, shareImage, shareTitle, shareDetail,
						shareLink);
				break;
			}
		} else {
			sm.showShareDialog(this, shareLink, shareTitle, shareDetail,
					shareImage);
			// Set only for the dialog path; onActivityResult clears it.
			shareDialogShown = true;
		}
	}

	/**
	 * 视频分享图标数据类
	 * */
	final class ShareItem {
		/**
		 * shareType is the code string from setShareType ("1" to "5"), and shareVideo switches on
		 * it.
		 */
		public int iconResId; // 分享的图标
		public String shareType; // 分享类型

		public ShareItem() {

		}

		public ShareItem(String shareType, int iconResId) {
			this.shareType = shareType;
			this.iconResId = iconResId;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result first resumes playback if the video was playing and is not finished, then
		// login results are handled only on RESULT_OK.
		shareDialogShown = false;
		videoView.pause();
		if (!playCompleted && wasPlaying)
			videoView.start();
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_LOGIN) { //登录返回
				// After login, cookies are refreshed before the page reloads, either at the goal
				// URL or at the current URL.
				syncCookies();
				if (!TextUtils.isEmpty(loginGoalUrl)) {
					WebviewInstrumentation.loadUrl(webView, loginGoalUrl);
				} else {
					WebviewInstrumentation.loadUrl(webView, webView.getUrl());
				}
			} else if (requestCode == REQUEST_SHARE_LOGIN) { //分享登录返回
				syncCookies();
				// After a share login, the share info is requested again with the login prompt
				// allowed.
				requestShareInfo(true);
			} else if (requestCode == REQUEST_PENDING_URL_LOGIN) {
				syncCookies();
				// Replays the saved share command, now logged in, so its check_login step passes.
				handleUrl(pendingUrl);
			}
		}
	}

	/**
	 * Registered in onCreate for the share-success broadcast action and unregistered in onDestroy.
	 */
	private final BroadcastReceiver shareSuccessReceiver = new ShareSuccessReceiver(this);
}
