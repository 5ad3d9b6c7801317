/* Stand-in for the Alipay app's pay call: answers unpaid unless a test says paid. Not the real SDK. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	// Set by a test; read from the pay worker thread
	private static volatile boolean paid;

	public PayTask(Activity activity) {
		Log.i("PayTask", "PayTask " + activity);
	}

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/**
	 * Fixed answer, no Alipay screen, unlike the real SDK.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		Log.i("PayTask", "pay " + orderInfo + " " + showLoading + " paid=" + paid);
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
