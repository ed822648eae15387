/*
 * Drives the Index tab through Robolectric the way a user reaches it: launch() starts the launcher
 * activity, lets its queued work run and follows to MainActivity, and videos() and play() go on to
 * the video list and a video's detail screen. The helpers find views by their visible text rather
 * than by id, and tap whichever ancestor actually takes the tap. Errors are forced by pointing the
 * API root at a closed local port and restoring it before a retry. Several steps sleep first,
 * because the screens ignore taps that come too soon after the previous one.
 */
package com.ixvivel.earn100.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.LoadingLauncherActivity;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.MediaArticle;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.earn100.service.VideoCacheService;
import com.ixvivel.earn100.tab.IndexFragment;
import com.ixvivel.earn100.ui.APPWebActivity;
import com.ixvivel.earn100.ui.WebTest;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.ui.message.CustomerServiceActivity;
import com.ixvivel.libs.share.qq.QQShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The Index tab: article channels and lists, video lists, a video's page and player, collected
 * and cached videos, from the launcher as Android opens them, against the server.
 */
public class IndexTest extends AppTest {

	/**
	 * Builds the launcher from a MAIN/LAUNCHER intent, as the home screen would. It then advances
	 * the main looper by 2.1 s of virtual time so that whatever the launcher posted in that span
	 * runs, including its start of the next screen, which follow() then picks up.
	 */
	static MainActivity launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), LoadingLauncherActivity.class);
		Robolectric.buildActivity(LoadingLauncherActivity.class, launcher).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		MainActivity main = follow();
		// Empties the queue of started activities so that later getNextStartedActivity() calls see
		// only what the test itself triggers.
		shadowOf(app()).clearNextStartedActivities();
		return main;
	}

	/** The Index tab on its video tab, the latest videos shown. */
	static MainActivity videos() throws Exception {
		MainActivity main = launch();
		Thread.sleep(300); // the tabs take no taps closer than 300 ms
		main.findViewById(R.id.frag_tab_index_rb_video).performClick();
		waitForText(main, "仓鼠的一天");
		return main;
	}

	/** A tap on the video's row opens its page. */
	static VideoDetailActivity play(Activity list, String title) throws Exception {
		Thread.sleep(500); // nor videos closer than 500 ms
		tap(list.getWindow().getDecorView(), title);
		VideoDetailActivity detail = follow();
		// Checks that the title extra matches the tapped row, so a tap that landed on a
		// neighbouring row fails here.
		assertEquals(title, detail.getIntent().getStringExtra("title"));
		return detail;
	}

	/** The Index tab's fragment under the tag ("fragVideo" holds the articles). */
	static Fragment tab(MainActivity main, String tag) {
		// Only the IndexFragment's child manager holds the pages by tag. If no IndexFragment is
		// attached, the method fails with an assertion rather than returning null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof IndexFragment) {
				return f.getChildFragmentManager().findFragmentByTag(tag);
			}
		}
		throw new AssertionError("no index tab");
	}

	/** The page shown in the tab's pager. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(Fragment tab) {
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			// Picks the pager page the adapter marked visible. The first match wins, so this
			// relies on only one page carrying the hint at a time.
			if (f.getUserVisibleHint()) {
				return (T) f;
			}
		}
		throw new AssertionError("no page shown");
	}

	/** A tap on the shown row or other view that takes taps holding the text. */
	static void tap(View root, String text) {
		// If find() returns null the loop throws, so the text must already be on screen. The climb
		// stops at the first ancestor with a click listener. If the climb meets an AdapterView
		// first, it clicks the item instead. For example, a title TextView inside a list row with
		// no listeners gets an item click at the row's position with id 0.
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				list.performItemClick(view, list.getPositionForView(view), 0);
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** A tap on the cell holding the text, where a touch view lies over the cell. */
	static void tap(View root, String text, int touchView) {
		// Climbs from the text until an ancestor contains the touch view, then clicks that view.
		// The touch view lies over the cell, so a click on the text's own ancestors would not be
		// the one the cell reacts to.
		View view = find(root, text);
		while (view.findViewById(touchView) == null) {
			view = (View) view.getParent();
		}
		view.findViewById(touchView).performClick();
	}

	/**
	 * Depth-first, in child order, returning the first shown TextView whose text contains the
	 * string. Children of a hidden group are never shown, so hidden subtrees never match. Returns
	 * null when nothing matches.
	 */
	static View find(View view, String text) {
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The root of a shown popup or dialog of the activity holding the text. */
	static View window(Activity activity, String text) {
		// Searches every root view the shadow window manager holds for this activity, which
		// includes popups and dialog windows as well as the activity's own window.
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (find(root, text) != null) {
				return root;
			}
		}
		return null;
	}

	static Dialog dialog(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The isShowing() check skips dialogs that were shown earlier but have since been
			// dismissed.
			if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** The OK of the prompt showing the text. */
	static void ok(String text) {
		// The assertion gives a readable failure before dialog() is called a second time to reach
		// the OK button.
		assertNotNull("no prompt shows " + text, dialog(text));
		dialog(text).findViewById(R.id.dialog_prompt_btn_ok).performClick();
	}

	/** The text of the latest toast (SuperToast shows its own view in it). */
	static String toast() {
		// Descends through first children until it reaches a TextView, so it assumes the toast's
		// text sits first at every level of its custom view.
		View view = ShadowToast.getLatestToast().getView();
		while (!(view instanceof TextView)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return ((TextView) view).getText().toString();
	}

	/** A finger drags the list down and lets go. */
	static void pull(ListView list) {
		// A 600 px drag from y=10 to y=610. Idling 20 ms between the move and the lift lets
		// anything the list posted on the move run before the finger goes up.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 610, 0));
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	static ListAdapter items(ListView list) {
		// The lists carry header and footer views, so their adapter is a HeaderViewListAdapter.
		// The wrapped adapter counts only the data items. A list without headers or footer would
		// fail the cast.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Waits until the list holds new items (a reload makes new ones). */
	static void waitForReload(ListView list) throws Exception {
		// Compares the first item by identity, so a reload that returns the same data still counts
		// once its objects are new. The list must hold at least one item beforehand, or getItem(0)
		// fails.
		Object before = items(list).getItem(0);
		waitFor(() -> items(list).getCount() > 0 && items(list).getItem(0) != before);
	}

	@Test
	public void articleChannelsBannerRefreshAndMoreChannels() throws Exception {
		MainActivity main = launch();
		waitForText(main, "每天喝八杯水有必要吗");
		ArticleTabFragment tab = (ArticleTabFragment) tab(main, "fragVideo");
		ArticleListFragment first = shown(tab);
		// Waits for both headers and for two banners from the server before the banner is tapped.
		waitFor(() -> first.listView.getHeaderViewsCount() == 2 && first.banners.size() == 2);
		// A banner's picture opens its web page.
		((ViewGroup) ((ViewGroup) first.listView.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		Intent web = shadowOf(app()).getNextStartedActivity();
		assertEquals(APPWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/statement/gl", web.getStringExtra("link"));
		pull(first.listView);
		waitForReload(first.listView);
		// More than five channels: the popup jumps to the one picked, which loads when shown.
		main.findViewById(R.id.frag_article_more_iv).performClick();
		assertTrue(tab.popupWindow.isShowing());
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		tap(tab.popupWindow.getContentView(), "美食");
		assertFalse(tab.popupWindow.isShowing());
		assertEquals(2, tab.viewPager.getCurrentItem());
		waitForText(main, "番茄炒蛋的三种做法");
	}

	@Test
	public void articlesPageByTheLastIdWithoutRepeats() throws Exception {
		MainActivity main = launch();
		waitForText(main, "每天喝八杯水有必要吗");
		ArticleListFragment first = shown(tab(main, "fragVideo"));
		// The first page holds 10 items and the footer loads the next page, for 12 in total.
		// Putting all 12 ids into a set and still counting 12 proves the second page repeats none
		// of the first. Once there is no more to load, the footer is hidden.
		assertEquals(10, items(first.listView).getCount());
		first.listView.getFooterView().performClick();
		waitFor(() -> items(first.listView).getCount() == 12);
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < 12; i++) {
			ids.add(((MediaArticle) items(first.listView).getItem(i)).getId());
		}
		assertEquals(12, ids.size());
		assertFalse(first.listView.getFooterView().isShown());
	}

	@Test
	public void aNetworkErrorShowsRetryOverTheCacheAndRetryLoads() throws Exception {
		// This first launch lets the articles be loaded and cached. The relaunch then runs against
		// a closed port, so both the error banner and the cached list appear.
		waitForText(launch(), "每天喝八杯水有必要吗");
		String root = app().urlConfig.getApiRoot();
		app().urlConfig.setApiRoot("http://127.0.0.1:9");
		Thread.sleep(300);
		MainActivity main = launch();
		waitForText(main, "网络出错");
		waitForText(main, "每天喝八杯水有必要吗");
		ArticleListFragment first = shown(tab(main, "fragVideo"));
		// The root is restored before the retry tap, so that reload reaches the server and
		// replaces the cached items.
		app().urlConfig.setApiRoot(root);
		tap(main.getWindow().getDecorView(), "重新加载");
		waitForReload(first.listView);
		assertNull(find(main.getWindow().getDecorView(), "网络出错"));
	}

	@Test
	public void videoListsLatestHotChannelsAndOneChannel() throws Exception {
		MainActivity main = videos();
		// The tags read backwards: "fragArticle" holds the video pages.
		Fragment videos = tab(main, "fragArticle");
		VideoArticleFragment latest = shown(videos);
		// The latest list pages by its footer from 10 to 12 items. Page 1 of the pager is the hot
		// list, and page 2 lists the channels, which open through their touch view.
		latest.listView.getFooterView().performClick();
		waitFor(() -> items(latest.listView).getCount() == 12);
		ViewPager pager = videos.getView().findViewById(R.id.frag_video_viewpager);
		pager.setCurrentItem(1);
		VideoArticleFragment hot = shown(videos);
		waitFor(() -> items(hot.listView).getCount() == 10);
		assertEquals("柯基第一次见雪", ((VideoInfo) items(hot.listView).getItem(0)).getTitle());
		pager.setCurrentItem(2);
		waitForText(main, "萌宠");
		tap(pager, "萌宠", R.id.adapter_video_channel_touchview);
		VideoListActivity channel = follow();
		waitForText(channel, "鹦鹉学说话");
		assertEquals(4, items(channel.listView).getCount());
	}

	@Test
	public void videoPlaysPausesSeeksGoesFullScreenAndOnToTheNext() throws Exception {
		VideoDetailActivity detail = play(videos(), "仓鼠的一天");
		// On mobile data the video waits for the user's go-ahead.
		ShadowVideoView video = shadowOf(detail.videoView);
		// Before the mobile-data prompt is confirmed, no path has been set on the video view.
		assertNull(video.getVideoPath());
		ok("移动网络");
		assertEquals(server.url() + "/media/512.mp4", video.getVideoPath());
		assertTrue(detail.videoView.isPlaying());
		assertEquals(server.url() + "/video/512", shadowOf(detail.webView).getLastLoadedUrl());
		// Once it has started, a tap on the video shows the button that pauses and plays again.
		video.getOnPreparedListener().onPrepared(null);
		ShadowLooper.idleMainLooper();
		detail.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		detail.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(detail.playButton.isShown());
		detail.playButton.performClick();
		assertFalse(detail.videoView.isPlaying());
		detail.playButton.performClick();
		assertTrue(detail.videoView.isPlaying());
		// Leaving pauses; a seek plays on from the new place.
		video.setDuration(100000);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
		assertFalse(detail.videoView.isPlaying());
		detail.onStartTrackingTouch(detail.progressSeekBar);
		detail.progressSeekBar.setProgress(40);
		detail.onStopTrackingTouch(detail.progressSeekBar);
		assertEquals(40000, detail.videoView.getCurrentPosition());
		assertTrue(detail.videoView.isPlaying());
		// The spinner shows while it buffers; a second stall stops the video with a hint.
		MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(detail.videoView, "mOnInfoListener");
		info.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, detail.loadingBar.getVisibility());
		info.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertFalse(detail.videoView.isPlaying());
		assertEquals("网络不通畅，请稍后再继续播放", toast());
		// Full screen; at the end the next video from the server.
		detail.findViewById(R.id.act_video_detail_iv_fullscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
		// Completion is simulated only once loadingFlags[0] has cleared, so the end-of-video
		// handling runs after that load finished. The next video then comes from the server.
		waitFor(() -> !detail.loadingFlags[0]);
		video.getOnCompletionListener().onCompletion(null);
		waitForText(detail, "自制酸奶");
		tap(detail.getWindow().getDecorView(), "自制酸奶");
		ok("移动网络");
		assertEquals(server.url() + "/media/511.mp4", video.getVideoPath());
		assertEquals(server.url() + "/video/511", shadowOf(detail.webView).getLastLoadedUrl());
	}

	@Test
	public void theDescriptionPagesCommands() throws Exception {
		VideoDetailActivity detail = play(videos(), "仓鼠的一天");
		ok("移动网络");
		WebView page = detail.webView;
		WebViewClient client = shadowOf(page).getWebViewClient();
		String corgi = server.url() + "/video/503";
		// The goal URL is URL-encoded into the login command. Answering the login screen's request
		// with RESULT_OK makes the page load that goal.
		client.shouldOverrideUrlLoading(page, "jkyprotocol://user/login?goal_url=" + URLEncoder.encode(corgi, "utf-8"));
		Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(corgi, shadowOf(page).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(page, "jkyprotocol://show_share_btn?id=503");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.act_video_detail_iv_share).getVisibility());
		// The share data is JSON, URL-encoded into the query the way the page passes it. Sharing
		// opens a dialog, which is dismissed so that the next dialog checks see a new one.
		client.shouldOverrideUrlLoading(page, "jkyprotocol://share?" + URLEncoder.encode("{\"code\":\"success\",\"share\":\"1:2:6\","
				+ "\"link\":\"" + corgi + "\",\"token\":\"\",\"title\":\"柯基第一次见雪\",\"intro\":\"\",\"image\":\"\"}", "utf-8"));
		assertTrue(detail.shareDialogShown);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// A newvideo command switches the player to the given file, behind the same mobile-data
		// prompt as before.
		client.shouldOverrideUrlLoading(page, "jkyprotocol://newvideo?" + URLEncoder.encode("{\"videourl\":\"" + server.url()
				+ "/media/503.mp4\",\"title\":\"柯基第一次见雪\",\"weburl\":\"" + corgi + "\",\"id\":\"503\",\"video_duration\":45}", "utf-8"));
		ok("移动网络");
		assertEquals(server.url() + "/media/503.mp4", shadowOf(detail.videoView).getVideoPath());
		client.shouldOverrideUrlLoading(page, "jkyprotocol://img_to_big?" + server.url() + "/img/v503.png");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.shouldOverrideUrlLoading(page, "jkyprotocol://clipboard?M8A1");
		assertEquals("M8A1", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		client.shouldOverrideUrlLoading(page, "jkyprotocol://kefu");
		assertEquals(CustomerServiceActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// Other links open in the web screen.
		client.shouldOverrideUrlLoading(page, corgi);
		assertEquals(corgi, shadowOf(app()).getNextStartedActivity().getStringExtra("link"));
	}

	@Test
	public void aShareFromTheGridEarnsItsReward() throws Exception {
		// The user logs in first so that the share can earn a reward. The test waits until
		// loadingFlags[2] has cleared before tapping the grid.
		logIn("13800000000", "123456");
		VideoDetailActivity detail = play(videos(), "仓鼠的一天");
		waitFor(() -> !detail.loadingFlags[2]);
		WebTest.installQq();
		((GridView) detail.findViewById(R.id.act_video_detail_gv_share)).performItemClick(null, 2, 2);
		// QQ answers that the share went through; the app hears of it by broadcast.
		QQShareActivity qq = follow();
		// Returning RESULT_OK to the request QQShareActivity started stands in for QQ reporting a
		// completed share. The reward appears in a separate window, so window() finds its text.
		shadowOf(qq).receiveResult(shadowOf(qq).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> window(detail, "分享获得\n+0.1") != null);
	}

	@Test
	public void collectedVideosNeedLoginRetryAndReloadOnReturn() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.frag_tab_index_more).performClick();
		// Logged out, the collection entry starts the login screen rather than the list.
		tap(window(main, "我的收藏"), "我的收藏");
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000000", "123456");
		// A first load that fails offers a retry.
		String root = app().urlConfig.getApiRoot();
		// The first load of the collection goes to a closed port, so the screen offers a retry.
		// The root is restored before the retry is tapped.
		app().urlConfig.setApiRoot("http://127.0.0.1:9");
		main.findViewById(R.id.frag_tab_index_more).performClick();
		tap(window(main, "我的收藏"), "我的收藏");
		VideoCollectActivity collect = follow();
		waitForText(collect, "重新加载");
		app().urlConfig.setApiRoot(root);
		tap(collect.getWindow().getDecorView(), "重新加载");
		waitForText(collect, "猫和镜子");
		pull(collect.listView);
		waitForReload(collect.listView);
		// A collected video goes on to the next one collected; back from it the list loads again.
		Thread.sleep(500);
		// A collected video opens only through the touch view laid over its cell.
		tap(collect.getWindow().getDecorView(), "电饭锅做蛋糕", R.id.adapter_video_collect_touchview);
		VideoDetailActivity detail = follow();
		ok("移动网络");
		detail.findViewById(R.id.act_video_detail_iv_fullscreen).performClick();
		waitFor(() -> !detail.loadingFlags[0]);
		// Full screen and the cleared load flag come first, as in the player test. Completion then
		// moves on to the next collected video.
		shadowOf(detail.videoView).getOnCompletionListener().onCompletion(null);
		waitForText(detail, "猫和镜子");
		// Delivering the detail's result to the collection, even RESULT_CANCELED, makes the list
		// load again, which shows up as new item objects.
		shadowOf(collect).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
		waitForReload(collect.listView);
	}

	@Test
	public void videosCacheWithProgressPlayOfflineAndDelete() throws Exception {
		MainActivity main = videos();
		for (String title : new String[] {"仓鼠的一天", "自制酸奶"}) {
			VideoDetailActivity detail = play(main, title);
			ok("移动网络");
			// The start_cache page command begins the download. Only the first video cached
			// prompts where to find it, and the second shows no such dialog.
			shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, "jkyprotocol://start_cache");
			assertEquals("开始缓存视频...", toast());
			// Only the first cache tells where to find it.
			if (title.equals("仓鼠的一天")) {
				ok("我的缓存中查看");
			} else {
				assertNull(dialog("我的缓存中查看"));
			}
			// The detail is closed so that the next play() follows a fresh detail screen.
			detail.finish();
		}
		main.findViewById(R.id.frag_tab_index_more).performClick();
		tap(window(main, "我的缓存"), "我的缓存");
		VideoCacheActivity cache = follow();
		waitFor(() -> texts(cache.getWindow().getDecorView()).toString().equals("[我的缓存, 编辑, 仓鼠的一天, 已缓存, 自制酸奶, 已缓存]"));
		// A cached video plays from its file, full screen, and then the next cached one.
		String[] files = new String[2];
		for (int i = 0; i < 2; i++) {
			// The download tasks come in the order the videos were cached. Each target file must
			// exist with data before offline playback is checked.
			files[i] = VideoCacheService.getDownloadManager(app()).getAllTask().get(i).getTargetPath();
			assertTrue(new File(files[i]).length() > 0);
		}
		VideoDetailActivity offline = play(cache, "仓鼠的一天");
		// An offline video plays straight from its file and opens in landscape.
		assertEquals(files[0], shadowOf(offline.videoView).getVideoPath());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, offline.getRequestedOrientation());
		shadowOf(offline.videoView).getOnCompletionListener().onCompletion(null);
		tap(offline.getWindow().getDecorView(), "自制酸奶");
		assertEquals(files[1], shadowOf(offline.videoView).getVideoPath());
		// Edit, then delete one.
		tap(cache.getWindow().getDecorView(), "编辑");
		// Child 1 is the first video's row, as the single remaining item and the deleted file
		// confirm. Deleting it also removes the file from disk.
		cache.listView.getChildAt(1).findViewById(R.id.adapter_video_cache_tv_delete).performClick();
		ok("确定要删除缓存视频");
		assertEquals(1, items(cache.listView).getCount());
		assertEquals("自制酸奶", ((com.ixvivel.earn100.model.media.DownloadTask) items(cache.listView).getItem(0)).getTitle());
		assertFalse(new File(files[0]).exists());
	}
}
