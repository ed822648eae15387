/*
 * Main-thread handler that reports payment outcomes delivered as messages. A message with what 10
 * carries a raw result string that is parsed into an AlipayResult, and its status picks the page's
 * zfb_success or zfb_fail JavaScript function, each given the activity's mTencentLabel and, on
 * failure, the status as well. A message with what 11 shows its object in a check-result toast,
 * and other codes are ignored.
 */
package com.ixvivel.earn100;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvivel.earn100.utils.alipay.AlipayResult;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ToastUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
final class AlipayResultHandler extends Handler {

    final BaseWebActivity activity;

    AlipayResultHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: {
                // msg.obj must be the raw result String, since it is cast without a check.
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                Logger.i("payResult = " + payResult.toString());
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToastShort(activity.getApplicationContext(), "支付成功");
                    WebviewInstrumentation.loadUrl(activity.mWebView, "javascript: zfb_success('" + activity.mTencentLabel + "')");

                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    WebviewInstrumentation.loadUrl(activity.mWebView, "javascript: zfb_fail('" + activity.mTencentLabel + "','" + resultStatus + "')");

                }
                break;
            }
            case 11: {
                ToastUtil.showToastShort(activity.getApplicationContext(), "检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
