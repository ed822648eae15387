/*
 * Handler for APPWebActivity that turns payment results into calls on the page's JavaScript.
 * Message 10 carries the raw result string, which AlipayResult parses. Status "9000" gets a toast
 * and zfb_success(tradeNo); any other status gets zfb_fail(tradeNo, status). Message 11 only
 * toasts its obj, and all other what values are ignored.
 */
package com.ixvivel.earn100.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixvivel.earn100.utils.alipay.AlipayResult;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ToastUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
final class AlipayResultHandler extends Handler
{

	final APPWebActivity webActivity;

	AlipayResultHandler(APPWebActivity activity)
	{
		super();
		webActivity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 10:
			// message.obj must be a String here; any other type throws ClassCastException.
			AlipayResult payResult = new AlipayResult((String) message.obj);
			Logger.i((new StringBuilder("payResult = ")).append(payResult.toString()).toString());
			String resultStatus = payResult.getResultStatus();
			// TextUtils.equals counts null against "9000" as unequal, so a missing status takes
			// the failure branch.
			if (TextUtils.equals(resultStatus, "9000"))
			{
				ToastUtil.showToastShort(webActivity.getApplicationContext(), "\u652F\u4ED8\u6210\u529F");
				WebView webview = webActivity.webView;
				// With tradeNo T1 this builds javascript: zfb_success('T1'); tradeNo is read at
				// this moment, so it must already be set.
				String js = (new StringBuilder("javascript: zfb_success('")).append(webActivity.tradeNo).append("')").toString();
				if (webview instanceof WebView)
					WebviewInstrumentation.loadUrl((WebView) webview, js);
				else
					webview.loadUrl(js);
			}
			else
			{
				WebView webview = webActivity.webView;
				// For example, tradeNo T1 and status X give javascript: zfb_fail('T1','X').
				String js = (new StringBuilder("javascript: zfb_fail('")).append(webActivity.tradeNo).append("','").append(resultStatus).append("')").toString();
				if (webview instanceof WebView)
					WebviewInstrumentation.loadUrl((WebView) webview, js);
				else
					webview.loadUrl(js);
			}
			break;

		case 11:
			ToastUtil.showToastShort(webActivity.getApplicationContext(), (new StringBuilder("\u68C0\u67E5\u7ED3\u679C\u4E3A\uFF1A")).append(message.obj).toString());
			break;
		}
	}
}
