package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for the Alipay SDK's PayTask: no payment is made and pay() answers unpaid
 * (user cancelled, 6001). Only a test's own call to answer() makes the next pay() give that
 * result instead.
 */
public class PayTask {
	private static String answer;
	public static String lastPayInfo;

	/**
	 * For tests: the result the next pay() returns, once.
	 */
	public static void answer(String result) {
		answer = result;
	}

	public PayTask(Activity activity) {
	}

	public synchronized String pay(String payInfo) {
		lastPayInfo = payInfo;
		String result = answer;
		answer = null;
		return result != null ? result : "resultStatus={6001};memo={用户取消};result={}";
	}

	public boolean checkAccountIfExist() {
		// Fixed false here, unlike the SDK, which checks for an account.
		return false;
	}
}
