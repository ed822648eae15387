/*
 * Receiver for WeChat payment broadcasts that forwards the outcome to the page. A flag extra of 0,
 * which is also the default when the extra is missing, calls wzf_success with the trade number in
 * mTencentLabel. Any other flag calls wzf_fail with that number and the flag; for example -2
 * passes "-2" as the second argument.
 */
package com.ixvivel.earn100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
final class WechatPayReceiver extends BroadcastReceiver {

    final BaseWebActivity activity;

    WechatPayReceiver(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context currentContext, Intent intent) {
        int code = intent.getIntExtra("flag", 0);

        if (code == 0) {
            WebviewInstrumentation.loadUrl(activity.mWebView, "javascript: wzf_success('" + activity.mTencentLabel + "')");
        } else {
            WebviewInstrumentation.loadUrl(activity.mWebView, "javascript: wzf_fail('" + activity.mTencentLabel + "','" + code + "')");
        }
    }
}
