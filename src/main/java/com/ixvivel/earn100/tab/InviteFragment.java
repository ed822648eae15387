/*
 * Shows the invite tab as a pull-to-refresh list holding one invite record, with a footer list of
 * invite explanation links taken from the app's login tip config. On creation it binds any cached
 * invite record and, when logged in, posts the invite index request (id 0). A pull-to-refresh
 * posts that request again together with the common setting request (id 1). onDataLoaded caches
 * and binds each result, while parse or load failures fall back to the cached record or show the
 * network error view. The listener, receiver and task classes in this package call back into this
 * fragment through its package-visible members.
 */
package com.ixvivel.earn100.tab;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.invite.InviteTabAdapter;
import com.ixvivel.earn100.shop.SellExplainAdapter;
import com.ixvivel.earn100.model.TitledLink;
import com.ixvivel.earn100.model.wallet.InviteInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.device.DensityUtil;
import com.ixvivel.libs.views.NOScrollListView;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请页面
 */
public final class InviteFragment extends BaseFragment {
	/**
	 * Package-visible so InviteRefreshListener can post its delayed task on this view.
	 */
	JKYRefreshListView refreshListView;
	/**
	 * After bindInviteData this holds exactly one record, because it is cleared before the parsed
	 * record is added.
	 */
	private List<InviteInfo> inviteItems;
	private InviteTabAdapter inviteAdapter;

	private SellExplainAdapter friendAdapter;
	private NOScrollListView bottomList;
	private View footerView;

	/**
	 * Backing list of friendAdapter, which InviteItemClickListener also indexes by the tapped
	 * position.
	 */
	List<TitledLink> friends;
	/** 是否已添加邀请说明列表 */
	private boolean friendsLoaded;

	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private final BroadcastReceiver receiver = new InviteReceiver(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_index_indicator);
		// loadData looks up views in the layout set just above, so it must run after setContent.
		loadData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_login_for_100earn");
		filter.addAction("intent_action_finish_all");
		// A login broadcast makes InviteReceiver request the invite index again, which covers
		// users who were logged out when this view was created.
		activity.registerReceiver(this.receiver, filter);
		return rootView;
	}

	@Override
	protected final void initData() {
		// The adapter is given this same list instance, so bindInviteData's changes show once
		// notifyDataSetChanged is called.
		this.inviteItems = new ArrayList<InviteInfo>();
		this.inviteAdapter = new InviteTabAdapter(activity, this.inviteItems, this.prefs, this.imageLoader, app);
		this.friendsLoaded = false;
		this.friends = new ArrayList<TitledLink>();
	}

	@Override
	protected final void initView() {
		this.titleText.setText("邀请");
		this.titleLeftIcon.setVisibility(View.INVISIBLE);
		this.titleRightIcon.setVisibility(View.VISIBLE);
		this.titleRightIcon.setImageResource(R.drawable.ic_invite_title_right);
	}

	@Override
	protected final void loadData() {
		this.refreshListView = (JKYRefreshListView) findView(R.id.frag_tab_index_indicator_refreshlistview);
		this.refreshListView.setPullToRefreshEnable(true);
		this.refreshListView.setAdapter(this.inviteAdapter);
		this.refreshListView.setBackgroundResource(R.color.color_gray_f6f6f6);

		// The footer is not attached here; bindInviteData attaches it only after an invite record
		// is bound.
		if (this.app.loginTipConfig.getInviteIntor() != null && this.app.loginTipConfig.getInviteIntor().size() > 0) {
			this.friends.addAll(this.app.loginTipConfig.getInviteIntor());
		}
		// The footer is inflated with no parent, and its top and bottom padding of 15 dp is
		// converted to pixels.
		this.footerView = LayoutInflater.from(this.activity).inflate(R.layout.view_sell_bottom, null);
		this.footerView.setPadding(0, (int) DensityUtil.dip2px(this.activity, 15), 0, (int) DensityUtil.dip2px(this.activity, 15));
		this.bottomList = (NOScrollListView) this.footerView.findViewById(R.id.view_sell_bottom_list);
		this.bottomList.setDividerHeight(0);
		this.friendAdapter = new SellExplainAdapter(this.activity, this.friends, this.imageLoader);
		this.bottomList.setAdapter(this.friendAdapter);
		this.bottomList.setOnItemClickListener(new InviteItemClickListener(this));

		this.refreshListView.setPullableViewListener(new InviteRefreshListener(this));

		// The cached record is bound first so the list has content while the request is pending;
		// logged-out users get no request here.
		if (this.app.isLogin) {// 已登录
			String inviteData = SecretCodec.getSecret(this.prefs.getStringData("invite_data", ""));
			if (!TextUtils.isEmpty(inviteData)) {// 解析缓存的数据
				bindInviteData(inviteData);
			}

			requestInviteIndex();
		}
	}

	/**
	 * Skipped while requestFlags[0] is set, so repeated triggers from login, retry or refresh do
	 * not post a second invite request; app.userInfo must be set because its id is sent as uid.
	 */
	final void requestInviteIndex() {
		if (!this.requestFlags[0]) {
			this.requestFlags[0] = true;
			RequestParams params = new RequestParams();
			params.put("uid", this.app.userInfo.getId());
			params = HttpClient.customSignRequestParamsYBZ(params);
			// Request id 0 routes the response to the invite branches of onDataLoaded,
			// showLoadError and onAfter.
			HttpClient.postCustomFixedParams(this.app.urlConfig.getInviteIndexUrl(), params, 0, this);
		}
	}

	final void requestCommonSetting() {
		// Requested only while no common setting data is cached, guarded by its own flag index 1,
		// so it can run alongside the invite request in one refresh.
		if (TextUtils.isEmpty(this.prefs.getStringData("common_setting_data", ""))) {// 没有设置数据，则再次加载一次
			if (!this.requestFlags[1]) {
				this.requestFlags[1] = true;
				RequestParams params = new RequestParams();
				params.put("app", "100zhuan");
				params = HttpClient.customSignRequestParamsYBZ(params);
				HttpClient.postCustomFixedParams(this.app.urlConfig.getCommonSettingUrl(), params, 1, this);
			}
		}
	}

	/**
	 * Parses the JSON into an InviteInfo and shows it as the only list item; the footer is added
	 * at most once because friendsLoaded stays true after the first successful add.
	 */
	private void bindInviteData(String data) {
		InviteInfo invite = JSONObject.parseObject(data, InviteInfo.class);
		this.inviteItems.clear();
		this.inviteItems.add(invite);
		this.inviteAdapter.notifyDataSetChanged();

		if (!this.friendsLoaded) {// 没加载过数据，则加载一次
			if (this.app.loginTipConfig.getInviteIntor() != null && this.app.loginTipConfig.getInviteIntor().size() > 0) {
				this.friends.clear();
				this.friends.addAll(this.app.loginTipConfig.getInviteIntor());
				this.friendAdapter.notifyDataSetChanged();
				this.friendsLoaded = true;
				this.refreshListView.addFooterView(this.footerView);
			}
		}
	}

	@Override
	protected final void onDataLoaded(String result, int requestId) {
		super.onDataLoaded(result, requestId);
		switch (requestId) {
		case 0:// 邀请首页
			// The raw response is stored after SecretCodec.setSecret and read back through
			// getSecret in loadData, showParseError and showLoadError.
			this.prefs.setStringData("invite_data", SecretCodec.setSecret(result));
			bindInviteData(result);
			hideNetError();
			break;
		case 1:// 常用设置
			// Stored as received; once present, requestCommonSetting sends nothing more.
			this.prefs.setStringData("common_setting_data", result);
			break;
		}
	}

	@Override
	protected final void onTitleAction(int id) {
		super.onTitleAction(id);
		switch (id) {
		// Retry from the network error view re-posts the invite request.
		case R.id.view_neterror_tv_btn:// 再次尝试
			requestInviteIndex();
			hideNetError();
			break;
		case R.id.title_iv_right:// 邀请好友规则
			ActivityNavigator.toAppWebview(this.activity, this.app.urlConfig.getWebInviteFriendRule(), "邀请好友规则");
			break;
		}
	}

	@Override
	protected final void showParseError() {
		// On a parse failure the cached record is shown if one exists; otherwise the error view
		// appears with a retry button.
		String inviteData = SecretCodec.getSecret(this.prefs.getStringData("invite_data", ""));
		if (TextUtils.isEmpty(inviteData)) {// 无缓存数据
			showNetError();
			this.netErrorText.setText("数据获取失败，请稍后重试");
		} else {
			bindInviteData(inviteData);
			hideNetError();
		}
	}

	@Override
	protected final void showLoadError(Response response, int requestId) {
		// Only the invite request has a failure handler; a failed common setting request shows
		// nothing.
		switch (requestId) {
		case 0:// 邀请首页
			String inviteData = SecretCodec.getSecret(this.prefs.getStringData("invite_data", ""));
			if (TextUtils.isEmpty(inviteData)) {// 无缓存数据
				showNetError();
				this.netErrorText.setText("网络出错，请检查网络设置");
			} else {
				bindInviteData(inviteData);
				hideNetError();
			}
			break;
		}
	}

	@Override
	public final void onAfter(String url, Call call, Response response, Exception error, int requestId) {
		super.onAfter(url, call, response, error, requestId);
		switch (requestId) {
		case 0:// 邀请首页
			// Ends the pull-to-refresh indicator once the invite request finishes; the common
			// setting request leaves it unchanged.
			this.refreshListView.onFinishRefresh();
			break;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases the adapter and removes the receiver registered in onCreateView.
		this.inviteAdapter.release();
		if (null != this.receiver) {
			this.activity.unregisterReceiver(this.receiver);
		}
	}
}
