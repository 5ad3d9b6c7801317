package com.galsavo.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galsavo.asset.AssetReader;
import com.galsavo.listener.PayFinishListener;
import com.galsavo.listener.SdkCallbackListener;
import com.galsavo.log.LogUtil;
import com.b.util.AppInfoUtils;
import com.b.util.TalkingDataTracker;
import com.pelrirel.natives.MTPayData;
import com.pelrirel.natives.NativeCbListener;
import com.pelrirel.natives.NativeRepairPayListener;

import java.util.List;

/**
 * Static state shared by the pay flow. initSdk and requestPay set the activity, request queue and
 * pay data, and subclasses and listeners read them.
 */
public class BaseSdk{
	static NativeCbListener quitCallback = null;
	static NativeCbListener payCallback = null;
	static NativeRepairPayListener repairPayCallback = null;
    public static Activity activity;
	private static List<MTPayData> payDataList;
	public static  MTPayData payData;
	public static RequestQueue requestQueue;
    static PayFinishListener payFinishListener = null;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		BaseSdk.activity = activity;
	}

	/**
	 * num is zero-based, and an index outside the loaded list throws.
	 */
	public void setMTPayData(int num) {
		payData = payDataList.get(num);
	}

	public static SdkCallbackListener callback = new SdkCallbackImpl();

	public SdkCallbackListener getMTCallBackListener() {
		return callback;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static void setQuitCb(NativeCbListener quit_cb) {
		quitCallback = quit_cb;
	}

	public static void setPayCb(NativeCbListener pay_cb) {
		payCallback = pay_cb;
	}

	public static void setRepairPayCB(NativeRepairPayListener repairpay_cb) {
		repairPayCallback = repairpay_cb;
	}

	/**
	 * The enum holder creates a single instance, with class-initialisation thread safety.
	 */
	public static BaseSdk getInstance() {
		return SingletonHolder.INSTANCE.getInstance();
	}

	private static enum SingletonHolder {
		INSTANCE;
		private BaseSdk instance;
		private SingletonHolder() {
			instance = new BaseSdk();
		}
		public BaseSdk getInstance() {
			return instance;
		}
	}

	/**
	 * Must run before any network call, because it creates the queue used by AppRegister,
	 * SdkTypeManager and GameDataApi. Pay data is parsed only on the first call.
	 */
	public void initSdk(Activity activity) {
		requestQueue = Volley.newRequestQueue(activity);
		setActivity(activity);
		if (payDataList == null) {
			String payJsonStr = AssetReader.getJson(activity.getBaseContext(), "metoodata.dat");
            LogUtil.e("payJsonStr:"+payJsonStr);
			payDataList = JSON.parseArray(payJsonStr, MTPayData.class);
		}
		DorrevikPaySdk.getInstance().initDanleSdk();
		// Runs after setActivity, because SdkTypeManager reads preferences through getActivity.
		SdkTypeManager.getInstance().initSdkType();
		AppInfoUtils.checkApk(activity);
		new AppRegister(activity).register();
		TalkingDataTracker.onAccount(activity);
	}

	public int getSdkType(String pay_title) {
		return SdkTypeManager.getInstance().getSdkType(pay_title);
	}

	/**
	 * payNum is one-based: 1 selects the first entry of the pay data list. The order id is built
	 * from the activity stored by initSdk, not the one passed here.
	 */
	public void requestPay(Activity activity, int payNum, PayFinishListener pfLsn) {
		payFinishListener = pfLsn;
		setMTPayData(payNum - 1);
		String pay_order_id = AppInfoUtils.createMgParam(BaseSdk.activity, payData.getGood_id());
		payData.setPay_order_id(pay_order_id);
		LogUtil.e("mPayData = " + payData.toString());
		// Set before the pay starts so that the result tips and the charge record carry it.
		payData.setPay_type("migu");
		DorrevikPaySdk.getInstance().doSdkPay(activity);
		
		// The price is divided by 100, so 600 becomes 6.0. Going through String.valueOf keeps the
		// float's short form; widening 0.1f directly would give 0.10000000149011612.
		double currencyAmount = Double.parseDouble(String.valueOf(payData.getPrice() / 100f));
		LogUtil.e("currencyAmount"+currencyAmount);
		TalkingDataTracker.onChargeRequest(payData.getPay_order_id(),
				payData.getGood_name() + "-" + payData.getGood_id()
				, currencyAmount, "CNY",
				payData.getVirtual_currency(), payData.getPay_type());
	}

	/**
	 * Reports on the current payData, so a requestPay made before this result arrives replaces the
	 * data reported. The tips are the pay type plus payResult, e.g. "migu_success:".
	 */
	public static void onPayResult(int num, String payResult) {
		callback.onRestult(payData, num, payData.getPay_type() + payResult);
	}

	public void exitApp() {
		DorrevikPaySdk.getInstance().exitApp();
	}

	public static void onResume(Activity mActivity) {
		DorrevikPaySdk.onResume(mActivity);
		TalkingDataTracker.onResume(mActivity);
	}

	public static void onPause(Activity mActivity) {
		DorrevikPaySdk.onPause(mActivity);
		TalkingDataTracker.onPause(mActivity);
	}

	public void RepairPay() {

	}
}
