/*
 * Broadcast receiver that acts on each broadcast according to the activity's mCallbackType: "js"
 * calls the page's share_success JavaScript function and "nocall" does nothing. "all" calls
 * onShareSuccess and then the JavaScript function, and any other value, including null, calls only
 * onShareSuccess.
 */
package com.ixvivel.earn100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
final class ShareSuccessReceiver extends BroadcastReceiver {

    final BaseWebActivity activity;

    ShareSuccessReceiver(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("js".equals(activity.mCallbackType)) {
            WebviewInstrumentation.loadUrl(activity.mWebView, "javascript: share_success()");
        } else if ("nocall".equals(activity.mCallbackType)) {
            // no callback
        } else if ("all".equals(activity.mCallbackType)) {
            activity.onShareSuccess();
            WebviewInstrumentation.loadUrl(activity.mWebView, "javascript: share_success()");
        } else {
            activity.onShareSuccess();
        }
    }
}
