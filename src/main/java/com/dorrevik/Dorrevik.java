package com.dorrevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.data.to.PayTo;

/**
 * The pay SDK's entry: set up once by the Application, then pay opens the SDK's own screens.
 */
public final class Dorrevik {
	private static final Dorrevik instance = new Dorrevik();
	// Set once the SDK's native library is loaded; later pays skip the init step
	public static boolean isLoadSo = false;
	public static String uniqueId;
	Context context;
	public String appId;
	public String appKey;
	public String channel;

	public static void init(Context context, String appId, String appKey, String channel) {
		instance.context = context.getApplicationContext();
		instance.appId = appId;
		instance.appKey = appKey;
		instance.channel = channel;
		uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Dorrevik getInstance() {
		return instance;
	}

	// Opens the loading step; the outcome reaches listener
	public void pay(Activity activity, PayTo payTo, OnPayResultListener listener) {
		ConstantsListener.resultListener = listener;
		Intent intent = new Intent(activity, SdkActivity.class);
		intent.putExtra("PAY_TO", payTo);
		intent.putExtra(SdkActivity.KEY_POSITION, 0);
		activity.startActivity(intent);
	}

	// SMS pay needs a SIM card that is ready
	public boolean isSupportSmsPay() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static void paySuccess(Activity activity, PayTo payTo, int payType) {
		Log.i("Dorrevik", "pay success: " + payTo.getTransNo() + " type " + payType);
	}

	public static void payFail(Activity activity, PayTo payTo) {
		Log.i("Dorrevik", "pay failed: " + payTo.getTransNo());
	}

	public static void payUnkown(Activity activity, PayTo payTo) {
		Log.i("Dorrevik", "pay state unknown: " + payTo.getTransNo());
	}
}
