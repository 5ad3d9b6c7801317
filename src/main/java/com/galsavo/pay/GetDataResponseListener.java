package com.galsavo.pay;

import com.android.volley.Response;

/**
 * Gift-code answers: an empty body becomes status 9, matching GiftErrorListener.
 */
final class GetDataResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String result) {
		if (!result.isEmpty())
		{
			GameDataApi.urlCallback.onUrlFinish(result);
		}
		else
		{
			GameDataApi.urlCallback.onUrlFinish("{\"status\":\"9\"}");
		}
	}

}
