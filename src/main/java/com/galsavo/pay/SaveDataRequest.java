package com.galsavo.pay;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The caller's data goes out unchanged as the body, in the platform default charset.
 */
final class SaveDataRequest extends StringRequest {
	final String  body;
    SaveDataRequest(String url,Response.Listener<String> listener,
    		Response.ErrorListener errorListener, String requestBody) {
        super(Method.POST, url, listener, errorListener);
        body = requestBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return body.getBytes();
    }

}
