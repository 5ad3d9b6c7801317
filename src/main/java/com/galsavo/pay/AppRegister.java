package com.galsavo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galsavo.log.LogUtil;
import com.b.util.AppInfoUtils;
import com.b.util.DeviceInfo;
import com.b.util.RequestParams;

/**
 * Registers the device with the server. Once isRegister is stored as 1, later calls send nothing.
 */
public final class AppRegister {
	private static String registerUrl = "http://www.payservice.example:7079/mtappreg.ashx";
	private Response.Listener<String> responseListener = new RegisterResponseListener(
			this);
	Activity activity;

	public AppRegister(Activity activity) {
		this.activity = activity;
	}

	public void register() {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("user_register_info", Context.MODE_PRIVATE);
		// Any value other than 1, including a missing key, counts as not registered.
		boolean state = sharedPreferences.getInt("isRegister", -1) == 1;
		if (!state) {
			String pid = AppInfoUtils.getMTPid(activity);
			String cid = AppInfoUtils.getMTCid(activity);
			RequestParams params = new RequestParams();
			params.put("mei", DeviceInfo.getImei(activity));
			params.put("mac", DeviceInfo.getMAC(activity));
			params.put("ptid", Build.MODEL.replace(" ", ""));
			params.put("pdid", pid);
			params.put("csid", cid);
			params.put("vcd", DeviceInfo.getPFVersionCode(activity));
			LogUtil.e(params.toString());
			StringRequest request = new RegisterRequest(this, registerUrl,
					responseListener, new RegisterErrorListener(this), params);
			request.setTag("register");
			// The request queue exists only after BaseSdk.initSdk has run.
			BaseSdk.getRequestQueue().add(request);
		}
	}

}
