package com.galsavo.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures report status 9, the same as an empty answer.
 */
final class GiftErrorListener implements Response.ErrorListener {
    GiftErrorListener() {

    }

	@Override
	public void onErrorResponse(VolleyError error) {
		GameDataApi.urlCallback.onUrlFinish("{\"status\":\"9\"}");
	}

}
