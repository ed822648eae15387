/*
 * Dispatches page requests for APPWebActivity by message code: 5 starts an Alipay payment, 6 a
 * WeChat payment, 10 opens a QQ chat and 11 joins a QQ group. Both payment paths store tradeNo on
 * the activity first, because the result handlers read it later to call back into the page. Any
 * other code is ignored.
 */
package com.ixvivel.earn100.ui;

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
import com.tencent.tauth.Tencent;

final class WebPayHandler extends Handler
{
	final APPWebActivity webActivity;

	WebPayHandler(APPWebActivity activity)
	{
		super();
		webActivity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 5)
		{
			Bundle data_zfb = message.getData();
			webActivity.tradeNo = data_zfb.getString("tradeNo");
			// uiHandler is given as the result target, so the payment outcome comes back as a
			// message to the activity.
			AliPayClient.getInstance(webActivity).pay(webActivity.tradeNo, data_zfb.getString("subject"), data_zfb.getString("body"), data_zfb.getString("price"), data_zfb.getString("callbackUrl"), webActivity.uiHandler);
		}
		else if (message.what == 6)
		{
			// Registration and the loading dialog happen only while shareFinished is false;
			// markShareFinished runs straight after registering.
			if (!webActivity.shareFinished)
			{
				webActivity.registerReceiver(webActivity.broadcastReceiver, new IntentFilter("intent_action_weixin_pay"));
				APPWebActivity.markShareFinished(webActivity);
				webActivity.showLoadingDialog();
			}
			Bundle data_wx = message.getData();
			webActivity.tradeNo = data_wx.getString("tradeNo");
			// When wxPay returns false the page is reloaded; on true the result is expected
			// through the intent_action_weixin_pay broadcast registered above.
			if (WeChatPayHelper.getInstance(webActivity.getApplicationContext()).wxPay(webActivity.tradeNo, data_wx.getString("time")))
				;
			else
				webActivity.webView.reload();
		}
		else if (message.what == 10)
		{
			// obj must be a String holding the QQ number.
			String qq = (String) message.obj;
			if (!ShareManager.getInstance().isQQClientAvailable(webActivity.getApplicationContext()))
				webActivity.showShortToast("您还未安装QQ客户端，无法咨询客服");
			else
			{
				String url = (new StringBuilder("mqqwpa://im/chat?chat_type=wpa&uin=")).append(qq).toString();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				webActivity.startActivity(i);
			}
		}
		else if (message.what == 11)
		{
			String qqQun = (String) message.obj;
			if (!ShareManager.getInstance().isQQClientAvailable(webActivity.getApplicationContext()))
				webActivity.showShortToast("您还未安装QQ客户端，无法咨询客服");
			else
			{
				// The Tencent instance is created on first use and kept on the activity for later
				// requests.
				if (webActivity.tencent == null)
					webActivity.tencent = Tencent.createInstance(AppConstants.appId, webActivity.getApplicationContext());
				webActivity.tencent.joinQQGroup(webActivity, qqQun);
			}
		}
	}
}
