/*
 * About page. It shows the app name with its version and routes four clickable items to an
 * app-store rating page, the feedback screen, and in-app web views for the terms of service and
 * the contact page. loadData registers each id with setClickListenerById, and the clicks arrive in
 * onNavClick after the base class has handled them.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.libs.device.AppVersionUtils;
import com.ixvivel.libs.device.NetworkUtils;

/**
 * 关于。
 */
public class AboutUsActivity extends BaseActivity {
    private TextView versionText;

    @Override
    protected final void initParams() {
    }

    @Override
    protected final void onNavClick(int resId) {
        super.onNavClick(resId);
        switch (resId) {
            case R.id.act_about_goto_evaluate:
                try {
                    // The store link is tried only when the network is available. Otherwise a
                    // toast asks the user to set up a network.
                    if (NetworkUtils.getInstacne(getApplicationContext()).isAvailable()) {
                        // 用户有网络连接
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        // A market URI needs an app that can open it. If none exists,
                        // startActivity throws, and the catch shows the no-market toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        showShortToast("网络未连接，请设置网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("暂无可用的电子市场");
                }
                break;
            case R.id.frag_tab_i_tv_feedback:
                ActivityNavigator.toFeedback(this);
                break;
            case R.id.act_about_service:
                // Both web pages take their URL from the app's urlConfig and get a fixed Chinese
                // title.
                ActivityNavigator.toAppWebview(this, app.urlConfig.getWebTermsOfService(), "服务条款");
                break;
            case R.id.act_about_contatc_us:
                ActivityNavigator.toAppWebview(this, app.urlConfig.getWebContatcUs(), "联系我们");
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initViews() {
        titleText.setText("关于我们");
        titleRightIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void loadData() {
        versionText = (TextView) findViewById(R.id.act_about_name_version);
        setClickListenerById(R.id.act_about_goto_evaluate);
        setClickListenerById(R.id.act_about_service);
        setClickListenerById(R.id.frag_tab_i_tv_feedback);
        setClickListenerById(R.id.act_about_contatc_us);
        // Shows the app name, a literal V, and then the current version name.
        versionText.setText(String.format("%sV%s", getString(R.string.app_name),
                AppVersionUtils.getCurrentVersionName(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_about_us);
        loadData();
    }
}
