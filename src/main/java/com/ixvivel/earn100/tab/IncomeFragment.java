/*
 * Shows the signed-in user's income summary as a single row in a pull-to-refresh list, with a
 * footer list of titled links beneath it. requestIncome posts a signed request; onDataLoaded
 * stores the response string under "income_data" through SecretCodec.setSecret and renders it. On
 * a load or parse failure, the stored copy is read back with SecretCodec.getSecret and rendered,
 * or the error view is shown when nothing is stored. Requests are started from loadData, from a
 * pull-down (through IncomeRefreshListener and IncomeRefreshTask), from broadcasts (through
 * IncomeReceiver) and from the error view's retry button; onAfter then ends the refresh indicator.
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
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.shop.SellExplainAdapter;
import com.ixvivel.earn100.adapter.wallet.IncomeInfoAdapter;
import com.ixvivel.earn100.model.TitledLink;
import com.ixvivel.earn100.model.wallet.WithdrawInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.libs.device.DensityUtil;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.views.NOScrollListView;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入fragment
 */

public final class IncomeFragment extends BaseFragment {
    /**
     * Package-private because IncomeRefreshListener posts its delayed task on this view.
     */
    JKYRefreshListView refreshListView; // 刷新listview
    /**
     * Package-private because IncomeItemClickListener reads the link by position; it is the same
     * list that backs itemAdapter, so it is refilled in place and never reassigned.
     */
    List<TitledLink> incomeItems; // 收入栏目集合
    /**
     * Holds at most one entry, because renderIncome clears it before adding the parsed
     * WithdrawInfo.
     */
    private List<WithdrawInfo> incomeInfos; // 收入信息集合

    private IncomeInfoAdapter infoAdapter; // 收入信息Adapter
    private SellExplainAdapter itemAdapter; // 收入栏目Adapter

    /**
     * True while bottomView is attached as the list footer. It keeps renderIncome from adding the
     * footer a second time on later refreshes.
     */
    private boolean footerAdded;

    private NOScrollListView bottomListView;
    private View bottomView;


    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new IncomeReceiver(this);

    final void requestIncome() {
        // requestFlags[0] acts as an in-flight guard: while it is true, calls from a pull, a
        // broadcast or a retry are dropped.
        if (!requestFlags[0]) {
            requestFlags[0] = true;
            RequestParams params = new RequestParams();
            params.put("uid", app.userInfo.getId());
            RequestParams signedParams = HttpClient.customSignRequestParamsYBZ(params);
            // Type 0 marks the income request. onDataLoaded, showLoadError and onAfter act only
            // on that type.
            HttpClient.postCustomFixedParams(app.urlConfig.getIncomeIndexUrl(), signedParams, 0, this);
        }
    }

    @Override
    protected final void initData() {
        // The lists are created here and given to the adapters; later code changes their contents
        // in place, so notifyDataSetChanged is enough to update the views.
        incomeInfos = new ArrayList<>();
        infoAdapter = new IncomeInfoAdapter(activity, incomeInfos);

        incomeItems = new ArrayList<>();
        itemAdapter = new SellExplainAdapter(app, incomeItems, imageLoader);

        footerAdded = false;
    }

    @Override
    protected final void initView() {
        titleText.setText("收入");
        titleLeftIcon.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.VISIBLE);
        titleRightIcon.setImageResource(R.drawable.ic_income_right);
    }

    @Override
    protected final void loadData() {
        // Needs rootView from setContent and the adapters from initData, so it must run after
        // both.
        refreshListView = (JKYRefreshListView) findView(R.id.frag_tab_index_indicator_refreshlistview);
        refreshListView.setPullToRefreshEnable(true);
        refreshListView.setAdapter(infoAdapter);
        refreshListView.setBackgroundResource(R.color.color_gray_f6f6f6);

        // The footer view is built here but attached only by renderIncome, once there are links to
        // show.
        bottomView = LayoutInflater.from(activity).inflate(R.layout.view_sell_bottom, null);
        // Adds 15dp of padding above and below, converted to pixels; at a density of 2.0 that is
        // 30px each.
        bottomView.setPadding(0, (int) DensityUtil.dip2px(activity, 15), 0, (int) DensityUtil.dip2px(activity, 15));
        bottomListView = (NOScrollListView) bottomView.findViewById(R.id.view_sell_bottom_list);
        bottomListView.setDividerHeight(0);
        bottomListView.setAdapter(itemAdapter);
        bottomListView.setOnItemClickListener(new IncomeItemClickListener(this));

        refreshListView.setPullableViewListener(new IncomeRefreshListener(this));

        // The stored response is drawn first so the screen is filled while the request runs. When
        // logged out, neither step runs and the list stays empty.
        if (app.isLogin) {
            String incomeContent = SecretCodec.getSecret(prefs.getStringData("income_data", ""));
            if (!TextUtils.isEmpty(incomeContent)) {
                renderIncome(incomeContent);
            }
            requestIncome();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContent(R.layout.frag_index_indicator);

        loadData();

        // Each of these actions makes IncomeReceiver call requestIncome.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_withdraw_success_for_100earn"); // 提现成功广播
        filter.addAction("action_login_for_100earn"); // 登录
        filter.addAction("action_share_success_for_100earn"); // 分享成功广播
        activity.registerReceiver(receiver, filter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) activity.unregisterReceiver(receiver);
    }

    @Override
    protected final void showLoadError(Response response, int type) {
        // Only the income request (type 0) falls back to the stored copy.
        if (type == 0) {
            String incomeContent = SecretCodec.getSecret(prefs.getStringData("income_data", ""));
            if (TextUtils.isEmpty(incomeContent)) {
                showNetError();
                netErrorText.setText("网络出错，请检查网络设置");
            } else {
                renderIncome(incomeContent);
                hideNetError();
            }
        }
    }

    @Override
    protected final void showParseError() {
        // Same cache fallback as showLoadError, with a different message.
        String incomeContent = SecretCodec.getSecret(prefs.getStringData("income_data", ""));
        if (TextUtils.isEmpty(incomeContent)) {
            showNetError();
            netErrorText.setText("数据获取失败，请稍后重试");
        } else {
            renderIncome(incomeContent);
            hideNetError();
        }
    }

    @Override
    protected final void onTitleAction(int resId) {
        switch (resId) {
            // Right title icon opens the income ranking.
            case R.id.title_iv_right: // 右边监听器
                ActivityNavigator.toIncomeRank(activity);
                break;
            // Retry button on the network error view.
            case R.id.view_neterror_tv_btn: // 请求网络监听器
                // Request first, then hide the error view. A failed request shows it again through
                // showLoadError.
                requestIncome();

                hideNetError();
                break;
        }
    }

    @Override
    protected final void onDataLoaded(String resultStr, int type) {
        super.onDataLoaded(resultStr, type);
        if (type == 0) {
            // The raw response is stored before it is rendered, so a later failure, or the next
            // loadData, can show this data.
            prefs.setStringData("income_data", SecretCodec.setSecret(resultStr));

            renderIncome(resultStr);

            hideNetError();

            Logger.jsonE(resultStr);
        }
    }

    /**
     * Parses the JSON with fastjson into one WithdrawInfo and makes it the only row. For example,
     * with 3 intro items the footer is attached and shows 3 links; if a later response has an
     * empty or null intro list, the footer is removed and footerAdded is reset, while incomeItems
     * keeps its old contents.
     */
    private void renderIncome(String incomeContent) {
        Logger.e(incomeContent);
        WithdrawInfo withdrawInfo = JSONObject.parseObject(incomeContent, WithdrawInfo.class);
        incomeInfos.clear();
        incomeInfos.add(withdrawInfo);
        infoAdapter.notifyDataSetChanged();

        // The footer is added only once per attachment, which avoids duplicate footers.
        if (!footerAdded) {
            footerAdded = true;
            refreshListView.addFooterView(bottomView);
        }
        //配置如何赚钱的信息
        if (withdrawInfo.getIncomeIntor() != null && withdrawInfo.getIncomeIntor().size() > 0) {
            incomeItems.clear();
            incomeItems.addAll(withdrawInfo.getIncomeIntor());
            itemAdapter.notifyDataSetChanged();
        } else {
            // 移除底部
            refreshListView.removeFooterView(bottomView);
            // Resetting the flag lets a later response that has items attach the footer again.
            footerAdded = false;
        }
    }

    @Override
    public final void onAfter(String url, Call call, Response response, Exception e, int type) {
        super.onAfter(url, call, response, e, type);
        if (type == 0) {
            // Stops the pull-to-refresh indicator once the income request finishes.
            refreshListView.onFinishRefresh();
        }
    }

}
