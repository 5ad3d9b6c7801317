package com.galsavo.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures report status 0, the same as an empty open-pay answer.
 */
final class OpenPayErrorListener implements Response.ErrorListener {

    OpenPayErrorListener() {

    }

	@Override
	public void onErrorResponse(VolleyError error) {
		GameDataApi.urlCallback.onUrlFinish("{\"status\":\"0\"}");
	}

}
