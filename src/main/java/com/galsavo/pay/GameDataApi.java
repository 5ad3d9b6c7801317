package com.galsavo.pay;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.b.util.AppInfoUtils;
import com.b.util.DeviceInfo;
import com.b.util.RequestParams;
import com.b.util.TalkingDataTracker;
import com.pelrirel.natives.NativeUrlListener;

/**
 * All calls share one static urlCallback, so a new request replaces the listener of any request
 * still pending. Every success and every error ends in onUrlFinish.
 */
public final class GameDataApi {
	static NativeUrlListener urlCallback;
	private static String getSaveDataUrl = "http://www.payservice.example:7079/GetYszjGameData.ashx";
	private static String saveDataUrl = "http://www.payservice.example:7079/SaveYszjGameData.ashx";
	private static String cdkeyCheckUrl = "http://www.payservice.example:8090/cdkey/checkCdkey";
	private static String openPayDataUrl = "http://www.payservice.example:7079/GetPayOpenData.ashx";
	private static Response.Listener<String> gameDataListener = new GameDataResponseListener();
	private static Response.Listener<String> urlListener = new GetDataResponseListener();

	/**
	 * data is sent unchanged as the POST body.
	 */
	public static void getSaveData(String data, NativeUrlListener callBack) {
		urlCallback = callBack;
		StringRequest request = new GetDataRequest(getSaveDataUrl,
				gameDataListener, new GetDataErrorListener(), data);
		request.setTag("get_data_url");
		BaseSdk.getRequestQueue().add(request);
	}

	public static void saveGameData(String data, NativeUrlListener callBack) {
		urlCallback = callBack;
		StringRequest request = new SaveDataRequest(saveDataUrl,
				gameDataListener, new SaveDataErrorListener(), data);
		request.setTag("save_data_url");
		BaseSdk.getRequestQueue().add(request);
	}

	/**
	 * data is not sent. The body holds only the app id, os and version.
	 */
	public static void GetOpenFrameChance(Activity activity, String data,
			NativeUrlListener callBack) {
		urlCallback = callBack;
		RequestParams params = new RequestParams();
		params.put("appid", AppInfoUtils.getMTAppId(activity));
		params.put("os", "android");
		params.put("gameVersion", DeviceInfo.getPFVersionCode(activity));
		StringRequest request = new OpenPayRequest(openPayDataUrl,
				gameDataListener, new OpenPayErrorListener(), params);
		request.setTag("open_pay_url");
		BaseSdk.getRequestQueue().add(request);
	}

	/**
	 * Uses GetDataResponseListener, so an empty answer or a failure becomes status 9 rather than
	 * 0.
	 */
	public static void checkGiftCode(Activity activity, String codeData,
			NativeUrlListener callBack) {
		urlCallback = callBack;
		RequestParams params = new RequestParams();
		params.put("cdkey", codeData);
		params.put("appid", AppInfoUtils.getMTPid(activity));
		params.put("chanMerchant", AppInfoUtils.getMTAppId(activity));
		params.put("os", "android");
		params.put("gameVersion", DeviceInfo.getPFVersionCode(activity));
		params.put("uid", TalkingDataTracker.getTDDeviceId(activity));
		params.put("imsi", DeviceInfo.getImsi(activity));
		params.put("iccid", DeviceInfo.getIccid(activity));
		StringRequest request = new GiftRequest(cdkeyCheckUrl,
				urlListener, new GiftErrorListener(), params);
		request.setTag("gift_url");
		BaseSdk.getRequestQueue().add(request);
	}

}
