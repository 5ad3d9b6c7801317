package com.galsavo.pay;

import android.content.Context;

import com.android.volley.Response;
import com.galsavo.log.LogUtil;

final class RegisterResponseListener implements Response.Listener<String> {

	final AppRegister owner;

	RegisterResponseListener(AppRegister register) {
		owner = register;
	}

	@Override
	public void onResponse(String result) {
		LogUtil.e("Register--onResponse:" + result);
		// Both 200 and 201 mark the device as registered, so later register() calls send nothing.
		if (result.equals("200")) {
			owner.activity.getSharedPreferences("user_register_info",
					Context.MODE_PRIVATE).edit().putInt("isRegister", 1)
					.commit();
			return;
		}
		if (result.equals("201")) {
			owner.activity.getSharedPreferences("user_register_info",
					Context.MODE_PRIVATE).edit().putInt("isRegister", 1)
					.commit();
			return;
		}
		// These store nothing, so registration is sent again on the next call.
		if (result.equals("202") || result.equals("204")) {
			return;
		}
		LogUtil.d("未定义异常--------------->" + result);
	}
}
