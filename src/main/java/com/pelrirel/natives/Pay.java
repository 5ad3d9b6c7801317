/*
 * Static bridge from the game to BaseSdk and GameDataApi. javaInit must run first, because it
 * stores the Activity that every other method uses. doPay registers the callback and then requests
 * payment on the calling thread. The exit, repair, save, download, frame-chance and gift-code
 * calls instead wrap their work in a task posted with runOnUiThread.
 */
package com.pelrirel.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsavo.pay.BaseSdk;

public class Pay {
	static Activity mActivity = null;

	public static void javaInit(Object obj) {
		// The cast throws ClassCastException if obj is not an Activity.
		mActivity = (Activity) obj;
		BaseSdk.getInstance().initSdk(mActivity);
	}

	public static void doPay(int pricePosition, NativeCbListener callBack) {
		// The callback is set before the request, so BaseSdk already has it when it reports the
		// result.
		BaseSdk.setPayCb(callBack);
		doPayNormol(pricePosition);
	}

	// Starts PayActivity to run the payment in its own screen
	private static void doPayByActivity(int pricePosition) {
	    	Intent intent=new Intent(mActivity, PayActivity.class);
	    	Bundle bunble=new Bundle();
	    	bunble.putInt("payposition", pricePosition);
	    	intent.putExtras(bunble);
	    	mActivity.startActivity(intent);
	}

	private static void doPayNormol(int pricePosition) {
		// Passes no finish listener, unlike PayActivity, which passes one that closes its screen.
		BaseSdk.getInstance().requestPay(mActivity, pricePosition, null);
	}

	public static void onBackPressed(NativeCbListener callBack) {
		mActivity.runOnUiThread(new ExitAppTask(callBack));
	}

	public static void repairPay(NativeRepairPayListener callBack) {
		// The listener is registered before the task is posted, so it is in place when RepairPay
		// runs.
		BaseSdk.setRepairPayCB(callBack);
		mActivity.runOnUiThread(new RepairPayTask());
	}

	public static void UploadSaveData(String saveData, NativeUrlListener callBack) {
		mActivity.runOnUiThread(new UploadSaveTask(saveData, callBack));
	}

	public static void DownloadSaveData(String token, NativeUrlListener callBack) {
		mActivity.runOnUiThread(new DownloadSaveTask(token, callBack));
	}
	public static void GetOpenFrameChance(String saveData, NativeUrlListener callBack){
		mActivity.runOnUiThread(new OpenFrameChanceTask(saveData, callBack));
	}
	public static void SubmitGiftCode(String saveData, NativeUrlListener callBack){
		// The parameter named saveData is passed through as the gift code.
		mActivity.runOnUiThread(new GiftCodeTask(saveData, callBack));
	}
}
