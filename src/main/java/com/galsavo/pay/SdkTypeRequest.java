package com.galsavo.pay;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galsavo.log.LogUtil;

/**
 * The body is the JSON object's text, built on each getBody call.
 */
final class SdkTypeRequest extends StringRequest {
	
	final SdkTypeManager owner;
	final JSONObject requestBody;
	
    SdkTypeRequest(SdkTypeManager manager,String url, Response.Listener<String> listener, 
    		Response.ErrorListener errorListener, JSONObject body) {
    	super(Method.POST, url, listener, errorListener);
		owner = manager;
    	requestBody = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
    	LogUtil.e("params:" + requestBody.toString());
    	return requestBody.toString().getBytes();
    }

}
