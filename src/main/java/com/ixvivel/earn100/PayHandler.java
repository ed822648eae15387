/*
 * Main-thread handler that dispatches the web activity's payment and QQ contact requests by
 * message code. Alipay and WeChat messages carry their order fields in the message Bundle, and
 * both store the trade number in activity.mTencentLabel before the payment starts. Alipay results
 * come back through activity.mMessageHandler, and WeChat results come back through the registered
 * mSessionReceiver. The two QQ messages carry a number or group key in msg.obj and need the QQ
 * client installed; without it they only show a toast.
 */
package com.ixvivel.earn100;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.utils.alipay.AliPayClient;
import com.ixvivel.earn100.wxapi.WeChatPayHelper;
import com.ixvivel.libs.device.ToastUtil;
import com.tencent.tauth.Tencent;

final class PayHandler extends Handler {

    final BaseWebActivity activity;

    PayHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == activity.MSG_PAY_ALIPAY) {
            Bundle bundle = msg.getData();
            // Stored before pay is called, because AlipayResultHandler later passes mTencentLabel
            // to zfb_success or zfb_fail.
            activity.mTencentLabel = bundle.getString("tradeNo");
            AliPayClient.getInstance(activity).pay(activity.mTencentLabel, bundle.getString("subject"), bundle.getString("body"),
                    bundle.getString("price"), bundle.getString("callbackUrl"), activity.mMessageHandler);
        } else if (msg.what == activity.MSG_PAY_WECHAT) {
            // The WeChat result receiver is registered and the pay loading shown only while
            // mHandled is false, that is on the first WeChat payment.
            if (!activity.mHandled) {
                activity.registerReceiver(activity.mSessionReceiver, new IntentFilter("intent_action_weixin_pay"));
                BaseWebActivity.markHandled(activity);
                activity.showPayLoading();
            }

            Bundle bundle = msg.getData();
            // Set before wxPay, so WechatPayReceiver can pass this trade number to wzf_success or
            // wzf_fail.
            activity.mTencentLabel = bundle.getString("tradeNo");
            boolean startPay = WeChatPayHelper.getInstance(activity.getApplicationContext()).wxPay(activity.mTencentLabel,
                    bundle.getString("time"));
            // A false return means the payment did not start, so the page is reloaded instead.
            if (!startPay)
                activity.mWebView.reload();
        } else if (msg.what == activity.MSG_OPEN_QQ) {
            //联系客服
            String qqNumber = (String) msg.obj;
            boolean isQQInstalled = ShareManager.getInstance().isQQClientAvailable(activity.getApplicationContext());
            if (!isQQInstalled) {
                ToastUtil.showToastShort(activity.getApplicationContext(), "您还未安装QQ客户端，无法咨询客服");
            } else {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else if (msg.what == activity.MSG_OPEN_QQ_GROUP) {
            //加群
            String key = (String) msg.obj;

            boolean isQQInstalled = ShareManager.getInstance().isQQClientAvailable(activity.getApplicationContext());
            if (!isQQInstalled) {
                ToastUtil.showToastShort(activity.getApplicationContext(), "您还未安装QQ客户端，无法咨询客服");
            } else {
                // The Tencent instance is created on the first group join and kept on the activity
                // for later joins.
                if (activity.mTencent == null) {
                    activity.mTencent = Tencent.createInstance(AppConstants.appId, activity.getApplicationContext());
                }
                activity.mTencent.joinQQGroup(activity, key);
            }
        }
    }
}
