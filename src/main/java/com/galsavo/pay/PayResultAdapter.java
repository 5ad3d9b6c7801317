package com.galsavo.pay;

import android.app.Activity;
import android.widget.Toast;

import com.dorrevik.OnPayResultListener;
import com.dorrevik.data.to.PayTo;

/**
 * Passes the payment library's outcome to BaseSdk.onPayResult, with code 0 on success and 2 on
 * failure.
 */
final class PayResultAdapter implements OnPayResultListener {
	final DorrevikPaySdk owner;
	PayResultAdapter(DorrevikPaySdk sdk) {
		owner = sdk;
	}

	@Override
	public void onPaySms(Activity smsActivity, PayTo payTo, String message, int code) {
	}

	@Override
	public void paySuccess(PayTo payTo) {
		Toast.makeText(BaseSdk.activity, "购买成功", Toast.LENGTH_SHORT).show();
		BaseSdk.onPayResult(0, "_success:");
    }

	@Override
	public void payFailed(PayTo payTo, String message) {
		// A null message is replaced with a default failure text, so the toast always shows
		// something.
		if(message==null) message= "购买失败";
		Toast.makeText(BaseSdk.activity, message, Toast.LENGTH_SHORT).show();
		BaseSdk.onPayResult(2, "_error:");
	}
	
}
