/*
 * Wraps Alipay.pay for one activity. pay builds a quoted key=value order string and hands the
 * Alipay call to a new thread, which reports back through the caller's Handler.
 */
package com.ixvivel.earn100.utils.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.alipay.Alipay;

/**
 * 支付宝支付: builds the order and asks Alipay to pay it on a worker thread. The handler gets
 * what=11 with false when the Alipay app is not on the device (the check), then what=10 with
 * Alipay's raw reply (AlipayResult takes it apart).
 */
public class AliPayClient {

	private static final int PAY_RESULT = 10;
	private static final int CHECK_RESULT = 11;
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	private final Activity activity;

	private AliPayClient(Activity activity) {
		this.activity = activity;
	}

	/** A client for this activity, which Alipay shows its pages over. */
	public static AliPayClient getInstance(Activity activity) {
		return new AliPayClient(activity);
	}

	public void pay(String tradeNo, String subject, String body, String price, String callbackUrl,
			final Handler handler) {
		// Each value is wrapped in double quotes and joined with &; for example, tradeNo 42 and
		// price 0.01 give out_trade_no="42"...&total_fee="0.01".
		final String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + callbackUrl + "\"";
		// Alipay.pay runs here, off the calling thread, and only the Handler brings its results
		// back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!isAlipayInstalled()) {
					handler.obtainMessage(CHECK_RESULT, false).sendToTarget();
				}
				handler.obtainMessage(PAY_RESULT, Alipay.pay(activity, orderInfo)).sendToTarget();
			}
		}).start();
	}

	private boolean isAlipayInstalled() {
		try {
			// A missing package makes getPackageInfo throw NameNotFoundException, and that
			// exception is the only sign checked.
			activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
