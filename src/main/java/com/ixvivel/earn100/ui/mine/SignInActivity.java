/*
 * Daily sign-in screen that draws this month and last month as seven-column calendars with Sunday
 * first, plus a streak counter over four progress bars and prize labels. loadData wires the views,
 * requests adverts, shows a cached sign log from preferences and then requests the live log.
 * Replies come back through showDataView and showErrorMessage, keyed by request index: 0 is the
 * log, 1 is sign-in, 2 is adverts and 3 is sign-in with a captcha. A 401 on sign-in opens a
 * captcha dialog; its answer arrives in onSelCaptcha and is resent as request 3. Both month lists
 * are filled once and afterwards only flagged in place or swapped into the adapter.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.PostRequest;
import com.ixvivel.http.HttpClient;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.calendar.CalendarAdapter;
import com.ixvivel.earn100.model.BannerItem;
import com.ixvivel.earn100.model.SelectableItem;
import com.ixvivel.earn100.model.sign.SignDay;
import com.ixvivel.earn100.model.sign.SignLogBean;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.DateUtils;
import com.ixvivel.earn100.view.CaptchaDialog;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ScreenInfo;
import com.ixvivel.libs.device.WindowUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到界面
 */
public class SignInActivity extends BaseActivity implements
		CaptchaDialog.OnCaptchaSelectListener {

	/**
	 * Grid cells for each month: leading blank cells that push day 1 under its weekday column,
	 * then one cell per day, addressed through returnPosition.
	 */
	private List<SignDay> thisMonthDays = new ArrayList<SignDay>();
	private List<SignDay> lastMonthDays = new ArrayList<SignDay>();
	private List<String> weekTitles = new ArrayList<String>();
	/**
	 * Sunday-first headers, matching the column order the calendar padding assumes.
	 */
	private String[] weekTitleArray = new String[] { "日", "一", "二", "三", "四",
			"五", "六" };
	private GridView weekGrid;
	private GridView calendarGrid;

	private CalendarAdapter calendarAdapter;

	/**
	 * Tab tags for setSelect; onNavClick maps the two month tabs onto them.
	 */
	private final int lastMonthIndex = 0;
	private final int thisMonthIndex = 1;

	/**
	 * Grid index of today's cell in thisMonthDays; its signed-in flag decides whether the sign
	 * button signs in or opens the first advert.
	 */
	private int todayPosition;

	/**
	 * Streak count from the server or the cache, drawn by updateSignProgress and shown in the
	 * advert popup text.
	 */
	private int signDays;

	private TextView signDayText;
	private Button sevenDayButton, fifteenDayButton, thirtyDayButton;
	private View thisMonthLine, lastMonthLine;
	private View signStateText, signStateIcon;

	private TextView lastMonthText, thisMonthText, directionsText;
	private Button signInButton;
	/**
	 * These are the same three views as sevenDayButton, fifteenDayButton and thirtyDayButton,
	 * because loadData looks up the same ids, so each button carries both the prize text and the
	 * reached-state background.
	 */
	private Button[] prizeButtons = new Button[3];

	PopupWindow popupWindow;
	private View popupView;
	private TextView popupText;
	/**
	 * Four bars filled in order by updateSignProgress: days 1 to 7, 8 to 15, 16 to 30, and a last
	 * bar set to 1 once the count passes 30.
	 */
	private List<ProgressBar> progressBars = new ArrayList<ProgressBar>();
	CaptchaDialog captchaDialog;

	/**
	 * Banner list from request 2; it is null until that reply arrives, and both the sign button
	 * and the post-sign-in popup change form depending on whether it holds anything.
	 */
	List<BannerItem> adverts;
	List<SelectableItem> captchaList;

	/**
	 * Lets the advert reply restyle the button when the sign log or sign-in reply arrived first.
	 */
	private boolean signButtonReady;// 是否已切换为已签到状态


	@Override
	protected final void initParams() {
		for (int i = 0; i < weekTitleArray.length; i++) {
			weekTitles.add(weekTitleArray[i]);
		}
		int thisMonthDayNum = DateUtils.getCurrentMonthDay();// 这个月的天数
		int thisMonthStart = DateUtils.getCurrentMonthStart();// 这个月的第一天星期几
		int thisDay = DateUtils.getDayOfMonth();// 获取日期
		// A start value of 7 means the month begins on Sunday, which is already column 0, so no
		// padding is added; otherwise the start value is the number of blank cells, e.g. a start
		// of 3 adds three blanks and day 1 lands at index 3.
		if (thisMonthStart != 7) {// 周日要显示在该周的首位
			for (int i = 0; i < thisMonthStart; i++) {
				thisMonthDays.add(new SignDay("", false, false));
			}
		}
		todayPosition = returnPosition(thisMonthStart, thisDay);
		Logger.e("todayPosition:" + todayPosition);
		// Days before today get the third flag true, today is labelled 今 instead of its number,
		// and later days keep false; no cell starts out signed in.
		for (int i = 0; i < thisMonthDayNum; i++) {
			if (i + 1 < thisDay) {
				thisMonthDays.add(new SignDay(String.valueOf(i + 1), false,
						true));
			} else if (i + 1 == thisDay) {
				thisMonthDays.add(new SignDay("今", false, false));
			} else {
				thisMonthDays
						.add(new SignDay(String.valueOf(i + 1), false, false));
			}
		}
		addLastMonthDays();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_sign_in_layout);
		loadData();
	}

	/**
	 * Shows the cached sign log before the server answers. It is applied only for the same uid and
	 * only when its dateline falls in the current month of the current year.
	 */
	private void loadSignLog() {
		// This cache is written by showDataView case 0 with the current uid stamped in.
		String signLogStr = prefs.getStringData("SignLog1", "");
		if (!TextUtils.isEmpty(signLogStr)) {
			SignLogBean signLog = JSONObject.parseObject(signLogStr,
					SignLogBean.class);// 设置签到日历
			// A cached log belonging to another account is ignored.
			if (app.userInfo.uid.equals(signLog.getDataUid())) {
				SimpleDateFormat format = new SimpleDateFormat();
				format.applyPattern("yyyy-MM-dd");
				String curDate = format.format(System.currentTimeMillis());
				String time = signLog.getDateline();
				// For a yyyy-MM-dd dateline, the text between the first and last dash is MM; it
				// must equal DateUtils.getThisMoth(), and the first five characters (year plus
				// dash) must match today's.
				String moth = time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"));
				int m = Integer.valueOf(moth);
				if (m==(DateUtils.getThisMoth()) && time.startsWith(curDate.substring(0, 5))) {
					if (curDate.equals(signLog.getDateline())) {// 如果当前日期等于保存的时间，说明同一天登录
						// Only a log dated today can show the signed state; an older log from this
						// month still fills the counter and the grid below.
						if ("1".equals(signLog.getIs_sign())) {
							signInChangeButton();
						}
					}
					// signNum is text; Integer.valueOf throws NumberFormatException if it is not
					// numeric.
					signDays = Integer.valueOf(signLog.signNum);
					updateSignProgress();
					// now lists this month's signed day numbers; each one is mapped to its cell
					// with returnPosition and flagged in place.
					JSONArray arr = JSONArray.parseArray(signLog.getNow());
					int thisMonthStart = DateUtils.getCurrentMonthStart();// 这个月的第一天星期几
					for (int i = 0; i < arr.size(); i++) {
						int date = (Integer) arr.get(i);
						int index = returnPosition(thisMonthStart, date);
						thisMonthDays.get(index).setSignIn(true);
					}
					int lastMonthStart = DateUtils.getCurrentLastMonthStart();
					// pre does the same for last month, using last month's own start weekday for
					// the offset.
					JSONArray arrPre = JSONArray.parseArray(signLog.getPre());
					for (int i = 0; i < arrPre.size(); i++) {
						int date = (Integer) arrPre.get(i);
						int index = returnPosition(lastMonthStart, date);
						lastMonthDays.get(index).setSignIn(true);
					}
					// Redraws whichever list the adapter currently shows.
					calendarAdapter.notifyDataSetChanged();
					directionsText.setText(signLog.getTip());
					// prize is a JSON object keyed 7天, 15天 and 30天, whose values fill the three
					// prize buttons in that order.
					JSONObject prizeJson = JSONObject.parseObject(signLog
							.getPrize());
					prizeButtons[0].setText(prizeJson.getString("7天"));
					prizeButtons[1].setText(prizeJson.getString("15天"));
					prizeButtons[2].setText(prizeJson.getString("30天"));
				}
			}
		}
	}

	/**
	 * 添加上个月的日期
	 */
	private void addLastMonthDays() {
		int lastMonthDayNum = DateUtils.getCurrentLastMonthDay();// 上个月的天数
		int lastMonthStart = DateUtils.getCurrentLastMonthStart();// 上个月的第一天星期几
		if (lastMonthStart != 7) {// 周日要显示在该周的首位
			for (int i = 0; i < lastMonthStart; i++) {
				lastMonthDays.add(new SignDay("", false, false));
			}
		}
		// Every day of the previous month is already past, so every cell gets the third flag true.
		for (int i = 0; i < lastMonthDayNum; i++) {
			lastMonthDays
					.add(new SignDay(String.valueOf(i + 1), false, true));
		}
	}

	/**
	 * 设置签到天数以及签到进度
	 */
	private void updateSignProgress() {
		signDayText.setText(signDays + "天");
		// Clears all bars first so that a lower count does not leave stale progress from an
		// earlier call.
		for (int i = 0; i < progressBars.size(); i++) {
			progressBars.get(i).setProgress(0);
		}
		// Thresholds are 7, 15 and 30, so full bars hold 7, 8 and 15 days; e.g. 20 days fills bar
		// 0 with 7 and bar 1 with 8, turns the 7- and 15-day buttons red, and sets bar 2 to 20 -
		// 15 = 5.
		if (signDays - 7 < 0) {
			progressBars.get(0).setProgress(signDays);// 第一个进度条，总进度为7
		} else if (signDays - 15 < 0) {
			progressBars.get(0).setProgress(7);
			sevenDayButton.setBackgroundResource(R.drawable.bg_oval_red);
			progressBars.get(1).setProgress(signDays - 7);
		} else if (signDays - 30 < 0) {
			progressBars.get(0).setProgress(7);
			sevenDayButton.setBackgroundResource(R.drawable.bg_oval_red);
			progressBars.get(1).setProgress(8);
			fifteenDayButton.setBackgroundResource(R.drawable.bg_oval_red);
			progressBars.get(2).setProgress(signDays - 15);
		} else {
			progressBars.get(0).setProgress(7);
			sevenDayButton.setBackgroundResource(R.drawable.bg_oval_red);
			progressBars.get(1).setProgress(8);
			fifteenDayButton.setBackgroundResource(R.drawable.bg_oval_red);
			progressBars.get(2).setProgress(15);
			thirtyDayButton.setBackgroundResource(R.drawable.bg_oval_red);
			// The last bar only shows that the count passed 30; it is set to 1 rather than to the
			// excess.
			if (signDays - 30 > 0) {
				progressBars.get(3).setProgress(1);
			}
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("每日签到");
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		// Runs from onCreate after setContentLayout, so the views exist; the month lists must
		// already be filled, because loadSignLog indexes into them.
		prizeButtons[0] = (Button) findViewById(R.id.act_sign_in_btn_seven);
		prizeButtons[1] = (Button) findViewById(R.id.act_sign_in_btn_fifteen);
		prizeButtons[2] = (Button) findViewById(R.id.act_sign_in_btn_thirty);
		directionsText = (TextView) findViewById(R.id.act_sign_in_tv_directions);
		weekGrid = (GridView) findViewById(R.id.act_sign_in_gv_week);
		calendarGrid = (GridView) findViewById(R.id.act_sign_in_gv_calendar);
		weekGrid.setAdapter(new ArrayAdapter(this,
				R.layout.adapter_week_title_layout, weekTitles));
		// The adapter starts on thisMonthDays; setSelect later swaps the list it shows.
		calendarAdapter = new CalendarAdapter(this, thisMonthDays);
		calendarGrid.setAdapter(calendarAdapter);
		// Order matters: updateSignProgress addresses the bars by index 0 to 3.
		progressBars
				.add((ProgressBar) findViewById(R.id.act_sign_in_pb_seven));// 天数进度条
		progressBars.add((ProgressBar) findViewById(R.id.act_sign_in_pb_fifteen));// 天数进度条
		progressBars.add((ProgressBar) findViewById(R.id.act_sign_in_pb_thirty));// 天数进度条
		progressBars.add((ProgressBar) findViewById(R.id.act_sign_in_pb_last));// 天数进度条
		signDayText = (TextView) findViewById(R.id.act_sign_in_tv_sign_day);
		sevenDayButton = (Button) findViewById(R.id.act_sign_in_btn_seven);
		fifteenDayButton = (Button) findViewById(R.id.act_sign_in_btn_fifteen);
		thirtyDayButton = (Button) findViewById(R.id.act_sign_in_btn_thirty);
		lastMonthText = (TextView) findViewById(R.id.act_sign_in_tv_last_month);
		thisMonthText = (TextView) findViewById(R.id.act_sign_in_tv_this_month);
		lastMonthLine = findViewById(R.id.act_sign_in_line_last_month);
		thisMonthLine = findViewById(R.id.act_sign_in_line_this_month);
		signStateText = findViewById(R.id.act_sign_in_tv_sign_state);
		signStateIcon = findViewById(R.id.act_sign_in_iv_sign_state);
		// The signed-state marker stays hidden until signInChangeButton shows it.
		signStateText.setVisibility(View.GONE);
		signStateIcon.setVisibility(View.GONE);
		signInButton = (Button) findViewById(R.id.act_sign_in_btn_sign_in);
		lastMonthText.setOnClickListener(this);
		thisMonthText.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		// Request 2 asks for sign-type adverts; its reply lands in showDataView case 2.
		RequestParams params = new RequestParams();// 请求广告数据
		params.put("type", "sign");
		params = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getBanneUrl(), params, 2,
				this);
		// The cached log gives an immediate display; the live log (request 0) then overwrites it
		// when it arrives.
		loadSignLog();
		sendRequest4SignLog();
	}

	/**
	 * Highlights one month tab (text color 0xffdf1f44 and a visible underline, the other tab
	 * 0xff333333 with a hidden underline) and hands the matching list to the adapter; tags other
	 * than 0 and 1 do nothing.
	 */
	public void setSelect(int tag) {
		switch (tag) {
		case lastMonthIndex:
			lastMonthText.setTextColor(0xffdf1f44);
			lastMonthLine.setVisibility(View.VISIBLE);
			thisMonthText.setTextColor(0xff333333);
			thisMonthLine.setVisibility(View.INVISIBLE);
			calendarAdapter.setData(lastMonthDays);
			break;
		case thisMonthIndex:
			lastMonthText.setTextColor(0xff333333);
			lastMonthLine.setVisibility(View.INVISIBLE);
			thisMonthText.setTextColor(0xffdf1f44);
			thisMonthLine.setVisibility(View.VISIBLE);
			calendarAdapter.setData(thisMonthDays);
			break;
		}
	}

	@Override
	protected final void onNavClick(int id) {
		super.onNavClick(id);
		switch (id) {
		case R.id.act_sign_in_btn_sign_in:
			// Once today's cell is signed, the button opens the first advert in a webview; without
			// adverts nothing happens, and signInChangeButton has also made the button unclickable
			// in that case.
			if (thisMonthDays.get(todayPosition).isSignIn()) {// 已经签到过了
				if (adverts != null && adverts.size() > 0) {
					ActivityNavigator.toAppWebview(this,
							adverts.get(0).url, adverts.get(0).title);
				}
			} else {
				sendRequest4SignIn();
			}
			break;
		case R.id.act_sign_in_tv_last_month:
			setSelect(lastMonthIndex);
			break;
		case R.id.act_sign_in_tv_this_month:
			setSelect(thisMonthIndex);
			break;
		}
	}

	/**
	 * 签到成功或者已经签过到后设置按钮，有广告跳转到签到活动界面，
	 * 如果没广告后按钮设置为不可点击状态
	 */
	public void signInChangeButton() {
		signButtonReady = true;
		signStateText.setVisibility(View.VISIBLE);
		signStateIcon.setVisibility(View.VISIBLE);
		// With adverts, the button stays clickable and leads to the advert; without them, it turns
		// gray and unclickable.
		if (adverts != null && adverts.size() != 0) {// 有广告
			signInButton.setClickable(true);
			signInButton.setText("今日已签到，去看看签到活动");
			signInButton.setBackgroundResource(R.drawable.bg_oval_red);
		} else {
			signInButton.setBackgroundResource(R.drawable.bg_btn_gray);
			signInButton.setText("已签到");
			signInButton.setClickable(false);
		}

	}

	/**
	 * 获取签到记录
	 */
	public void sendRequest4SignLog() {
		// The loadingFlags slot matches the request index (0 here), so a second call while the log
		// request is pending is dropped.
		if (!loadingFlags[0]) {
			loadingFlags[0] = true;
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.uid);
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(
					app.urlConfig.getMineSignLogUrl(), params, 0, this);
		}
	}

	/**
	 * 调用每日签到接口
	 */
	public void sendRequest4SignIn() {
		// Slot 1 blocks repeated taps while the sign-in is pending; the reply, or a 401, comes
		// back as index 1.
		if (!loadingFlags[1]) {
			loadingFlags[1] = true;
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.uid);
			params.put("baseinfo", app.userInfo.baseInfo);
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.post100EarnCustomFixedParams(app.urlConfig.getMineSignUrl(),
					params, 1, this);
		}
	}

	/**
	 * 携带验证码重新调用签到接口
	 */
	public void sendRequest4Captcha(String captcha) {
		// Uses the same sign-in endpoint as request 1 plus the captcha answer as vcode, tracked as
		// index 3, so a 401 here takes the default error path instead of reopening the captcha.
		if (!loadingFlags[3]) {
			loadingFlags[3] = true;
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.uid);
			params.put("baseinfo", app.userInfo.baseInfo);
			params.put("vcode", captcha);
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.post100EarnCustomFixedParams(app.urlConfig.getMineSignUrl(),
					params, 3, this);
		}
	}

	@Override
	protected final void showErrorMessage(String msg, int index, int errorCode,
			String url) {
		if (index == 1 && errorCode == 401) {// 需要验证码，弹出验证码框
			// The captcha is skipped entirely while loadingFlags[4] is set.
			if (!loadingFlags[4]) {
				// The dialog is created once; on reuse its list is emptied and passed back, so old
				// captcha images are not shown before the new ones load.
				if (captchaDialog == null) {
					captchaDialog = new CaptchaDialog(this, captchaList, this);
				} else {
					if (captchaList != null) {
						captchaList.clear();
					}
					captchaDialog.setData(captchaList);
				}
				captchaDialog.show();
				// The image captcha is fetched for this uid with type sign and handled by
				// CaptchaImageCallback, not by showDataView.
				PostRequest request = new PostRequest(
						app.urlConfig.getImageCaptchaUrl(), false);
				RequestParams params = new RequestParams();
				params.put("uid", app.userInfo.uid);
				params.put("type", "sign");
				request.params(params);
				request.execute(new CaptchaImageCallback(this));
			}
		} else {
			// All other failures, including a 401 on the captcha retry, use the base handling.
			super.showErrorMessage(msg, index, errorCode, url);
		}
	}

	@Override
	protected final void showDataView(String object, int index) {
		super.showDataView(object, index);
		switch (index) {
		case 0:// 获取签到记录
			SignLogBean signLog = JSONObject.parseObject(object,
					SignLogBean.class);// 设置签到日历
			SimpleDateFormat format = new SimpleDateFormat();
			format.applyPattern("yyyy-MM-dd");
			String curDate = format.format(System.currentTimeMillis());
			String time = signLog.getDateline();
			// The grid was built from the device clock, so if the server's dateline differs from
			// the device date, nothing is applied and only a clock warning is shown.
			if (!curDate.equals(time)) {
				DialogHelper.showDialog(this, "系统时间不正确，请校对再试");
			} else {
				// 这个获取日历数据没有判断独立用户数据
				if ("1".equals(signLog.getIs_sign())) {
					signInChangeButton();
				}
				signDays = Integer.valueOf(signLog.signNum);
				updateSignProgress();
				JSONArray arr = JSONArray.parseArray(signLog.getNow());
				int thisMonthStart = DateUtils.getCurrentMonthStart();// 这个月的第一天星期几
				for (int i = 0; i < arr.size(); i++) {
					int date = (Integer) arr.get(i);
					// These locals shadow the tab constants and hold grid positions, not tab tags.
					int thisMonthIndex = returnPosition(thisMonthStart, date) ;
					thisMonthDays.get(thisMonthIndex).setSignIn(true);
				}
				int lastMonthStart = DateUtils.getCurrentLastMonthStart();
				JSONArray arrPre = JSONArray.parseArray(signLog.getPre());
				for (int i = 0; i < arrPre.size(); i++) {
					int date = (Integer) arrPre.get(i);
					int lastMonthIndex = returnPosition(lastMonthStart, date) ;
					lastMonthDays.get(lastMonthIndex).setSignIn(true);
				}
				calendarAdapter.notifyDataSetChanged();

				// Stamps the current uid so that loadSignLog reuses this cache only for the same
				// account.
				signLog.setDataUid(app.userInfo.uid);
				prefs.setStringData("SignLog1", JSON.toJSONString(signLog));
				directionsText.setText(signLog.getTip());
				JSONObject prizeJson = JSONObject.parseObject(signLog
						.getPrize());
				prizeButtons[0].setText(prizeJson.getString("7天"));
				prizeButtons[1].setText(prizeJson.getString("15天"));
				prizeButtons[2].setText(prizeJson.getString("30天"));
			}
			break;
		case 1:// 每日签到
		case 3:
			// Marks today's cell, then switches to this month so the new mark is visible.
			thisMonthDays.get(todayPosition).setSignIn(true);// 设置这一天已经签到
			setSelect(thisMonthIndex);
			// sign_num from the reply replaces the count; money is shown exactly as the server
			// sends it.
			signDays = JSONObject.parseObject(object).getIntValue("sign_num");
			updateSignProgress();
			String money = JSONObject.parseObject(object).getString("money");
			// 签到弹框处理
			if (adverts == null || adverts.size() == 0) {// 没有广告弹框
				// The popup is built once and reused; its layout is chosen by whether adverts
				// existed when it was first built.
				if (popupWindow == null) {
					LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 窗口布局管理器
					popupView = mLayoutInflater.inflate(
							R.layout.layout_popupwindow_sign_red_packet, null);
					popupWindow = new PopupWindow(popupView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					popupText = (TextView) popupView
							.findViewById(R.id.layout_popupwindow_red_packet_tv);
					popupWindow
							.setOnDismissListener(new SignInPopupDismissListener(
									this));
					popupWindow.setFocusable(true);// 点击空白处时，隐藏掉pop窗口
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());// 消除popupwindow的白底
					popupWindow
							.setAnimationStyle(R.style.popwin_red_packet_anim_style);
				}
				WindowUtils.setBackgroundAlpha(0.7f, this);
				popupText.setText(String.format("+%s", money));
				// The isFinishing guard avoids attaching a popup to a closing activity; this
				// red-packet popup also closes itself after 5000 ms through DismissPopupRunnable.
				if (!isFinishing()) {
					popupWindow
							.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);
					// 五秒自动消失
					titleLayout.postDelayed(
							new DismissPopupRunnable(this), 5000);
				}
			} else {// 有广告弹出广告框
				String totalSignDays = signDays + ""; // 连续签到天数
				if (popupWindow == null) {
					LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 窗口布局管理器
					popupView = mLayoutInflater.inflate(
							R.layout.layout_popupwindow_sign_advertisement, null);
					popupWindow = new PopupWindow(popupView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					LinearLayout llayout = (LinearLayout) popupView
							.findViewById(R.id.layout_popupwindow_sign_llayout);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llayout
							.getLayoutParams();
					// The panel is four fifths of the screen width, e.g. 1080 px gives 864 px,
					// centered horizontally.
					lp.width = ScreenInfo.getInstance(this).width * 4 / 5;
					lp.height = LayoutParams.WRAP_CONTENT;
					lp.gravity = Gravity.CENTER_HORIZONTAL;
					llayout.setLayoutParams(lp);
					popupText = (TextView) popupView
							.findViewById(R.id.layout_popupwindow_sign_text);// 签到提示文字
					SimpleDraweeView imageView = (SimpleDraweeView) popupView
							.findViewById(R.id.layout_popupwindow_sign_iv_img);// 广告图片
					// 设置图片
					imageLoader.display(imageView, adverts.get(0).img);
					// 点击确定按钮事件,打开网页
					popupView.findViewById(R.id.layout_popupwindow_sign_btn_ok)
							.setOnClickListener(
									new OpenWebviewClickListener(
											this));
					// 关闭按钮事件
					popupView
							.findViewById(R.id.layout_popupwindow_sign_iv_close)
							.setOnClickListener(
									new DismissPopupClickListener(
											this));
					// 图片跳转事件
					imageView
							.setOnClickListener(new CheckedOpenWebviewClickListener(
									this));
					popupWindow
							.setOnDismissListener(new SignInPopupDismissListener(
									this));
					popupWindow.setFocusable(true);// 点击空白处时，隐藏掉pop窗口
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());// 消除popupwindow的白底
					popupWindow
							.setAnimationStyle(R.style.popwin_red_packet_anim_style);
				}
				// The advert popup dims the screen to 0.6 and, unlike the red-packet popup, has no
				// timed dismissal.
				WindowUtils.setBackgroundAlpha(0.6f, this);
				popupText.setText("连续签到" + totalSignDays + "天，今天已领取" + money
						+ "元");
				if (!isFinishing()) {
					popupWindow
							.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);
				}
			}
			// Puts the button into its signed state after either popup.
			signInChangeButton();// 签到成功
			break;
		case 2:// 广告图片
			// Adverts can arrive before or after the sign state; if the button is already in its
			// signed state, it is redone so that it shows the advert link.
			adverts = JSONArray.parseArray(object, BannerItem.class);
			if (signButtonReady) {
				signInChangeButton();
			}
			break;
		}
	}

	/**
	 * 验证码输入完获取到 验证码值后调用
	 */
	@Override
	public void onSelCaptcha(String vcode) {
		Logger.e("验证码：" + vcode);
		// Resends the sign-in as request 3 with the answer, then closes the dialog.
		sendRequest4Captcha(vcode);
		captchaDialog.dismiss();
	}

	/**
	 * Maps a day of the month to its grid index from the month's start weekday value. A start of 7
	 * (Sunday) has no leading blanks, so day d sits at d - 1; otherwise the index is start + d -
	 * 1, e.g. start 3 and day 10 give 12, after three blanks and days 1 to 9.
	 */
	public int returnPosition(int thisMonthStart,int date){
		int arrPosition = 0;
		if (thisMonthStart != 7) {
			arrPosition = thisMonthStart + date - 1;
		} else {
			arrPosition = date - 1;
		}
		return arrPosition;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any showing popup and captcha dialog so their windows are not left attached to
		// the destroyed activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (captchaDialog != null && captchaDialog.isShowing()) {
			captchaDialog.dismiss();
		}
	}

}
