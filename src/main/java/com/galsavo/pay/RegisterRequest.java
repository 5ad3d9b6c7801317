package com.galsavo.pay;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galsavo.log.LogUtil;
import com.b.util.RequestParams;

/**
 * POSTs the registration params as their string form, logging them first in debuggable builds.
 */
final class RegisterRequest extends StringRequest {

	final RequestParams params;
	final AppRegister owner;

	RegisterRequest(AppRegister register, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			RequestParams requestParams) {
		super(Method.POST, url, listener, errorListener);
		owner = register;
		params = requestParams;

	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		LogUtil.e("params:" + params.toString());
		return params.toString().getBytes();
	}

}
