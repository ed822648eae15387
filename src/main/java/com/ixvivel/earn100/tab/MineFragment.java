/*
 * "Me" tab: shows either a login prompt or the signed-in profile (nickname, phone, round avatar),
 * a welfare entry driven by app.loginTipConfig, and a set of menu entries routed by view id to
 * onTitleAction. refreshMessageState sets the title message icon and the customer-service dot from
 * the app flags isDebug, isSimulator, isPushEnabled and isLogin. onTitleAction clears those flags
 * when the user opens messages or customer service, and may hide MainActivity's tab dot.
 * MineReceiver keeps the same views current on login, logout, profile changes and new messages; it
 * is registered after loadData has found the views and is unregistered in onDestroy.
 */
package com.ixvivel.earn100.tab;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;

/**
 * 我的fragment
 */

public final class MineFragment extends BaseFragment {
    /**
     * These package-private view fields are written by MineReceiver.
     */
    RelativeLayout notLoginLayout; // 未登录布局
    RelativeLayout loginLayout; // 已登录布局
    TextView nicknameView; // 昵称
    TextView phoneView; // 手机号码
    SimpleDraweeView avatarView; // 头像
    private FrameLayout welfareLayout;
    private View newServiceDot; // 客服新消息提示
    private TextView welfareTipsView; //福利活动tips

    /**
     * Registered on the activity in initBroadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new MineReceiver(this);

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {
        titleText.setText("我的");
        titleRightIcon.setImageResource(R.drawable.ic_mine_msg);
        titleLeftIcon.setImageResource(R.drawable.ic_sign_in);
    }

    @Override
    protected final void loadData() {
        notLoginLayout = (RelativeLayout) findView(R.id.frag_tab_i_rl_not_login);
        loginLayout = (RelativeLayout) findView(R.id.frag_tab_i_rl_is_login);
        nicknameView = (TextView) findView(R.id.frag_tab_i_tv_nickname);
        phoneView = (TextView) findView(R.id.frag_tab_i_tv_phone);
        avatarView = (SimpleDraweeView) findView(R.id.frag_tab_i_sdv_head);
        welfareTipsView = (TextView) findView(R.id.frag_tab_i_tv_welfare_tips);
        welfareLayout = (FrameLayout) findView(R.id.frag_tab_i_ll_welfare);
        newServiceDot = findView(R.id.frag_tab_i_new_service);

        // These clicks, and the ids passed to setClickListener, are handled by id in
        // onTitleAction.
        notLoginLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        setClickListener(R.id.frag_tab_i_tv_indent); // 订单管理
        setClickListener(R.id.frag_tab_i_tv_coupons); // 优惠券
        setClickListener(R.id.frag_tab_i_tv_address); // 收货地址
        setClickListener(R.id.frag_tab_i_tv_setting); // 设置
        setClickListener(R.id.frag_tab_i_tv_feedback); // 反馈
        setClickListener(R.id.frag_tab_i_tv_noob); // 新手学堂

        if (app.isLogin) {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // An empty nickname shows a placeholder; MineReceiver applies the same rule on login
            // and on profile change.
            nicknameView.setText(TextUtils.isEmpty(app.userInfo.nickname) ? "未设置昵称" : app.userInfo.nickname);
            phoneView.setText(app.userInfo.phone);
            imageLoader.displayCircle(avatarView, app.userInfo.avatarUrl, 0, 0, R.drawable.ic_default_face_ybz);
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

        // A null or empty tip becomes "", which clears the text.
        String flhdTips = TextUtils.isEmpty(app.loginTipConfig.getFlhd_tip()) ? "" : app.loginTipConfig.getFlhd_tip();
        welfareTipsView.setText(flhdTips);

        // The welfare entry is only hidden here; otherwise its layout visibility is left as it is.
        if (!app.loginTipConfig.isFlhd_show()) {
            welfareLayout.setVisibility(View.GONE);
        }

        refreshMessageState();
    }

    /**
     * 刷新消息状态
     */
    final void refreshMessageState() {
        if (app.isDebug || app.isSimulator) {
            titleRightIcon.setImageResource(R.drawable.ic_mine_msg_new); // 有新消息
        } else {
            titleRightIcon.setImageResource(R.drawable.ic_mine_msg);
        }

        if (app.isPushEnabled && app.isLogin) { // 显示客服新消息
            newServiceDot.setVisibility(View.VISIBLE);
        } else {
            newServiceDot.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化广播
     */
    public void initBroadcast() {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_for_100earn"); // 登录广播
        filter.addAction("action_login_out_for_100earn"); // 登出广播
        filter.addAction("action_change_user_info_for_100earn"); // 修改用户信息广播
        filter.addAction("intent_action_newmsg_for_100earn"); // 收到新消息广播
        // Registered on the activity, so broadcasts arrive even while this fragment is hidden.
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContent(R.layout.frag_tab_i);

        // loadData runs before initBroadcast so the views exist before any broadcast can touch
        // them.
        loadData();

        initBroadcast();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) activity.unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host shows and hides this fragment, which fires no onResume, so the message state is
        // refreshed here when it becomes visible; the null check skips the call before attachment.
        if (!hidden && activity != null) {
            refreshMessageState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            refreshMessageState();
        }
    }

    @Override
    protected final void onTitleAction(int resId) {
        switch (resId) {
            case R.id.title_iv_left: // 签到
                if (!app.isLogin) {
                    // A logged-out user is sent to login with the code shown, as app.toLogin
                    // expects.
                    app.toLogin(5, activity);
                } else {
                    // 跳转至签到页面
                    ActivityNavigator.toSignIn(activity);
                }
                break;
            case R.id.title_iv_right: // 系统消息
                if (!app.isLogin) {
                    app.toLogin(7, activity);
                } else {
                    // 跳转至系统消息
                    titleRightIcon.setImageResource(R.drawable.ic_mine_msg);
                    app.isDebug = false;
                    app.isSimulator = false;

                    // The MainActivity tab dot is hidden only when isPushEnabled is false; the
                    // cast assumes the host is MainActivity.
                    if (!app.isPushEnabled) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.tabMineNewDot.setVisibility(View.GONE);
                    }

                    ActivityNavigator.toSystemMessage(activity);
                }
                break;
            case R.id.frag_tab_i_rl_not_login: // 登录
                ActivityNavigator.toLogin(activity);
                break;
            case R.id.frag_tab_i_rl_is_login: // 个人信息
                ActivityNavigator.toPersonalData(activity);
                break;
            case R.id.frag_tab_i_tv_indent: // 订单管理
                if (!app.isLogin) {
                    app.toLogin(3, activity);
                } else {
                    ActivityNavigator.toAppWebview(activity, app.urlConfig.getWebIndent(), "订单管理");
                }
                break;
            case R.id.frag_tab_i_tv_coupons: // 优惠券
                if (!app.isLogin) {
                    app.toLogin(0, activity);
                } else {
                    // 跳转至优惠券
                    ActivityNavigator.toAppWebview(activity, app.urlConfig.getWebCoupon(), "优惠券");
                }
                break;
            case R.id.frag_tab_i_tv_address: // 收货地址
                if (!app.isLogin) {
                    app.toLogin(0, activity);
                } else {
                    // 跳转至收货地址
                    ActivityNavigator.toAppWebview(activity, app.urlConfig.getWebAddressls(), "收货地址");
                }
                break;
            case R.id.frag_tab_i_ll_welfare: // 福利活动
                // 打开福利活动页面
                ActivityNavigator.toAppWebview(activity, app.urlConfig.getWebWelfare(), "福利活动");
                break;
            case R.id.frag_tab_i_tv_noob: // 新手学堂
                // 跳转至新手学堂
                ActivityNavigator.toAppWebview(activity, app.urlConfig.getWebNewbieSchool(), "新手学堂");
                break;
            case R.id.frag_tab_i_tv_setting: // 设置
                ActivityNavigator.toSetting(activity);
                break;
            case R.id.frag_tab_i_tv_feedback: // 反馈
                if (app.isLogin) {
                    // A visible dot means a pending service message. Clearing isPushEnabled keeps
                    // the dot hidden on later refreshes, and the tab dot is hidden only when
                    // isSimulator and isDebug are both false.
                    if (newServiceDot.getVisibility() == View.VISIBLE) {
                        newServiceDot.setVisibility(View.GONE);
                        app.isPushEnabled = false;

                        if (!app.isSimulator && !app.isDebug) {
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.tabMineNewDot.setVisibility(View.GONE);
                        }
                    }

                    ActivityNavigator.toCustomerService(activity); // 跳至客服中心
                } else {
                    // A logged-out user gets the feedback page instead of customer service.
                    ActivityNavigator.toFeedback(activity); // 跳至意见反馈
                }
                break;
        }
    }

}
