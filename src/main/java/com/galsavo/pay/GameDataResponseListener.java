package com.galsavo.pay;

import com.android.volley.Response;
import com.galsavo.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An empty body becomes {"status":"0"}, so the caller always receives JSON.
 */
final class GameDataResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String result) {
		if (!result.isEmpty())
		{
			GameDataApi.urlCallback.onUrlFinish(result);
		} 
		else 
		{
			JSONObject resultjson = new JSONObject();
			try {
				resultjson.put("status", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.e("handleMessage resjson:"+ resultjson.toString());
			GameDataApi.urlCallback.onUrlFinish(resultjson.toString());
		}
	}

}
