package com.dorrevik;

import android.app.Activity;

import com.dorrevik.data.to.PayTo;

/**
 * The outcome of Dorrevik.pay, handed to the listener given there.
 */
public interface OnPayResultListener {
	public void onPaySms(Activity activity, PayTo payTo, String message, int operatorCode);

	public void paySuccess(PayTo payTo);

	public void payFailed(PayTo payTo, String message);
}
