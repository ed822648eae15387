/*
 * Shows and changes the current user's WeChat binding. loadData first draws the screen from the
 * cached bind state, then queries the server with load index 0. The reply sets wechatBindState and
 * the nickname, which are saved and broadcast. The button starts WeChat login when unbound; when
 * bound, it asks for confirmation, and the dialog's OK posts an unbind request with load index 2.
 * setShowData maps the bind state to every shown text, icon and title.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.PayAccountInfo;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ClickUtils;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareConfig;
import com.ixvivel.libs.share.wechat.WechatLoginHelper;

/**
 * 绑定微信详情页。
 */
public class BindWechatDetailActivity extends BaseActivity {
    /**
     * 界面元素
     */
    private ImageView iconView;
    /**
     * These views are filled only by setShowData.
     */
    private TextView accountText, tipText, ruleText;
    private Button changeButton;
    /**
     * 显示
     */
    private int iconResId;
    /**
     * setShowData picks these values from wechatBindState and then pushes them to the views in one
     * pass.
     */
    private String title, accountValue, tipValue, buttonLabel, ruleValue;

    @Override
    protected final void initParams() {
    }

    @Override
    protected final void showLoadError(Response response, int loadIndex) {
        // Only a failed bind-info query (index 0) switches to the network error view. A failed
        // unbind leaves the screen as it is.
        if (loadIndex == 0) {
            showNetErrorView();
        }
    }

    @Override
    protected final void onNavClick(int resId) {
        super.onNavClick(resId);
        switch (resId) {
            case R.id.act_show_bind_model_btn_change:
                // Quick repeated taps are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (this.app.userInfo.wechatBindState == 0) {
                    // 绑定微信
                    // 设置微信 ID 和 密钥
                    ShareConfig.getInstance(app).setWXAppid("YOUR_WECHAT_BIND_APP_ID");
                    ShareConfig.getInstance(app).setWXAppsecret("YOUR_WECHAT_BIND_APP_SECRET");
                    // Login starts only after the shared config holds the bind-specific app id and
                    // secret. onDestroy restores the defaults.
                    new WechatLoginHelper(this).wxLogin();
                } else {
                    // Slot 2 marks an unbind request that is already pending from this screen.
                    if (this.loadingFlags[2]) {
                        ToastUtil.showToastShort(this, "正在解除绑定微信号，请稍后");
                        return;
                    }
                    // 解绑微信 先询问
                    DialogHelper.showDialog(this, "确定解除绑定微信账号？", "确定", "取消", this);
                }
                break;
            case R.id.view_neterror_tv_btn:
                // The retry button on the network error view reruns the query. queryBindInfo
                // returns early while slot 0 is set.
                queryBindInfo();
                hideNetErrorView();
                break;
            case R.id.dialog_prompt_btn_ok:
                // This is reached from the confirmation dialog's OK, because this activity is
                // passed to the dialog as its click listener.
                this.loadingFlags[2] = true;
                showLoadingDialog();
                RequestParams params = new RequestParams();
                params.put("uid", this.app.userInfo.uid);
                params = HttpClient.customSignRequestParamsYBZ(params);
                // Load index 2 routes the result to case 2 of showDataView.
                HttpClient.postCustomFixedParams(this.app.urlConfig.getAccountUnbindWechatUrl(), params, 2, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void showDataView(String result, int loadIndex) {
        super.showDataView(result, loadIndex);
        switch (loadIndex) {
            case 0:
                PayAccountInfo payAccountInfo = JSONObject.parseObject(result, PayAccountInfo.class);
                // The server's answer overwrites the cached bind state either way, so the screen
                // and the saved user info follow the server.
                if (payAccountInfo.isBindWechat()) {
                    // 如果已经绑定微信，设置本地
                    this.app.userInfo.wechatBindState = 1;
                    this.app.userInfo.wechatNickname = payAccountInfo.getWechatNickname();
                } else {
                    // 否则清除本地的微信绑定信息。
                    this.app.userInfo.wechatBindState = 0;
                    this.app.userInfo.wechatNickname = "";
                }
                setShowData();
                // The user info is stored as JSON encoded with SecretCodec under UserInfo, then
                // announced with the user-info-changed broadcast.
                this.prefs.setStringData("UserInfo", SecretCodec.setSecret(JSON.toJSONString(this.app.userInfo)));
                sendBroadcast(new Intent("action_change_user_info_for_100earn"));
                hideNetErrorView();
                break;
            case 1:
                // Index 1 needs no handling here.
                break;
            case 2:
                showShortToast("解除绑定成功");
                // Local bind data is cleared only after the server confirms the unbind.
                this.app.userInfo.wechatBindState = 0;
                this.app.userInfo.wechatNickname = "";
                this.prefs.setStringData("UserInfo", SecretCodec.setSecret(JSON.toJSONString(this.app.userInfo)));
                sendBroadcast(new Intent("action_change_user_info_for_100earn"));
                setShowData();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initViews() {
        // title is set by setShowData, which also writes titleText, so that call decides the shown
        // title.
        titleText.setText(title);
        titleRightIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void loadData() {
        iconView = (ImageView) findViewById(R.id.act_show_bind_model_iv_icon);
        accountText = (TextView) findViewById(R.id.act_show_bind_model_tv_account);
        tipText = (TextView) findViewById(R.id.act_show_bind_model_tv_tip);
        changeButton = (Button) findViewById(R.id.act_show_bind_model_btn_change);
        ruleText = (TextView) findViewById(R.id.act_show_bind_model_tv_rule);
        // The cached state is drawn before the query, so the screen is filled while the request
        // runs.
        setShowData();
        // The button's id is handled in onNavClick.
        changeButton.setOnClickListener(this);
        queryBindInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_show_bind_model);
        loadData();
        // Listens for the bind-success broadcast while the activity lives. onDestroy unregisters
        // it.
        registerReceiver(receiver, new IntentFilter("action_bind_wechat_success_for_100earn"));
    }

    /**
     * 查询绑定信息，已包含提现信息。
     */
    private void queryBindInfo() {
        // Skips the request while a slot-0 query is already pending.
        if (this.loadingFlags[0]) {
            return;
        }
        this.loadingFlags[0] = true;
        RequestParams params = new RequestParams();
        params.put("uid", this.app.userInfo.getId());
        params = HttpClient.customSignRequestParamsYBZ(params);
        showLoadingDialog();
        // The response is parsed as PayAccountInfo in case 0 of showDataView.
        HttpClient.postCustomFixedParams(this.app.urlConfig.getIncomeWithdrawUrl(), params, 0, this);
    }

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BindWechatSuccessReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复默认的微信 AppID 和密钥。
        ShareConfig.getInstance(app).setWXAppid("YOUR_WECHAT_APP_ID");
        ShareConfig.getInstance(app).setWXAppsecret("YOUR_WECHAT_APP_SECRET");
        // Matches the registration in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * State 0 selects the unbound texts and state 1 the bound texts with the nickname. Any other
     * value keeps the fields from the previous call. All fields are then written to the icon, the
     * texts, the button and the title.
     */
    public void setShowData() {
        switch (this.app.userInfo.wechatBindState) {
            case 0:
                iconResId = R.drawable.ic_none_wechat_big_icon;
                title = "绑定微信";
                accountValue = "未绑定";
                tipValue = "绑定微信后才能使用微信提现";
                buttonLabel = "绑定微信";
                ruleValue = "";
                break;
            case 1:
                iconResId = R.drawable.ic_wechat_big_icon;
                title = "绑定微信";
                accountValue = "微信：" + this.app.userInfo.wechatNickname;
                tipValue = "现在你可以提现到绑定的微信了";
                buttonLabel = "解除绑定";
                ruleValue = "一个月内只能更换一次微信号";
                break;
        }
        iconView.setImageResource(iconResId);
        accountText.setText(accountValue);
        tipText.setText(tipValue);
        changeButton.setText(buttonLabel);
        ruleText.setText(ruleValue);
        titleText.setText(title);
    }
}
