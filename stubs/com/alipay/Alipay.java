package com.alipay;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (no registry serves it). Alipay is a billing service,
 * so this is a plain stand-in: every payment goes unpaid (status "6001", cancelled by the user)
 * unless a test's own call (setPaid) says the user pays (status "9000"). The reply has the form
 * resultStatus={status};memo={text};result={order}.
 */
public final class Alipay {

	private static boolean paid;

	private Alipay() {
	}

	/** For tests: whether the user completes the payments asked for from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Asks the user to pay the order; blocks until answered, so call it off the main thread. */
	public static String pay(Activity activity, String orderInfo) {
		// Unlike the SDK, no payment page is shown and nothing waits for the user: the call
		// returns at once, the activity is ignored, and only setPaid decides the status.
		String status = paid ? "9000" : "6001";
		String memo = paid ? "paid" : "cancelled by the user";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + (paid ? orderInfo : "") + "}";
	}
}
