package com.galsavo.pay;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galsavo.log.LogUtil;
import com.b.util.RequestParams;

/**
 * The body is the params' string form, built on each getBody call and logged in debuggable builds.
 */
final class OpenPayRequest extends StringRequest {

	final RequestParams params;

	OpenPayRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(Method.POST, url, listener, errorListener);
		params = requestParams;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		LogUtil.e("params:" + params.toString());
		return params.toString().getBytes();
	}

}
