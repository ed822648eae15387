/*
 * Broadcast receiver bound to an APPWebActivity that reports a payment outcome to the page. It
 * reads the int extra "flag": 0 calls wzf_success(tradeNo), and any other value calls
 * wzf_fail(tradeNo, code) through the web view.
 */
package com.ixvivel.earn100.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
final class PayResultReceiver extends BroadcastReceiver
{

	final APPWebActivity webActivity;

	PayResultReceiver(APPWebActivity activity)
	{
		super();
		webActivity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// A missing extra defaults to 0 and so is treated as success.
		int errCode = intent.getIntExtra("flag", 0);
		if (errCode == 0)
		{
			WebView webview = webActivity.webView;
			String js = (new StringBuilder("javascript: wzf_success('")).append(webActivity.tradeNo).append("')").toString();
			if (webview instanceof WebView)
				WebviewInstrumentation.loadUrl((WebView) webview, js);
			else
				webview.loadUrl(js);
		}
		else
		{
			WebView webview = webActivity.webView;
			// For example, tradeNo T1 and flag 3 give javascript: wzf_fail('T1','3').
			String js = (new StringBuilder("javascript: wzf_fail('")).append(webActivity.tradeNo).append("','").append(errCode).append("')").toString();
			if (webview instanceof WebView)
				WebviewInstrumentation.loadUrl((WebView) webview, js);
			else
				webview.loadUrl(js);
		}
	}
}
