package com.galsavo.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dorrevik.Dorrevik;
import com.dorrevik.OnPayResultListener;
import com.dorrevik.data.to.PayTo;

/**
 * Keeps its own singleton and uses BaseSdk's static pay state.
 */
public final class DorrevikPaySdk extends BaseSdk {
	OnPayResultListener payResultListener = new PayResultAdapter(this);
	public static DorrevikPaySdk getInstance() {
		return SingletonHolder.INSTANCE.getInstance();
	}

	private static enum SingletonHolder {
		INSTANCE;

		private DorrevikPaySdk instance;

		private SingletonHolder() {
			instance = new DorrevikPaySdk();
		}

		public DorrevikPaySdk getInstance() {
			return instance;
		}
	}

	public void initDanleSdk() {
	}

	/**
	 * Reads the order id that requestPay stored on payData just before. The outcome comes back
	 * through PayResultAdapter.
	 */
	public void doSdkPay(Activity payActivity) {
		PayTo payTo = new PayTo();
		payTo.setTransNo(payData.getPay_order_id());
		payTo.setDcnPayCode(payData.getQd_tool_alias());
		Dorrevik.getInstance().pay(payActivity, payTo, payResultListener);
	}

	@Override
	public void RepairPay() {
	}

	@Override
	public void exitApp() {
		// The dialog has to be built on the UI thread. It uses the activity stored by initSdk.
		activity.runOnUiThread(new ExitDialogRunnable(this));
	}

	public static void onResume(Activity resumedActivity) {
	}

	public static void onPause(Activity pausedActivity) {
	}

	public static void showToast(final Context context, final String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
