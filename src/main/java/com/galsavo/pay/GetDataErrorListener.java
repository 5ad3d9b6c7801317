package com.galsavo.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures are reported the same way as an empty answer, with status 0.
 */
final class GetDataErrorListener implements Response.ErrorListener {
    GetDataErrorListener() {

    }

	@Override
	public void onErrorResponse(VolleyError error) {
		GameDataApi.urlCallback.onUrlFinish("{\"status\":\"0\"}");
	}

}
