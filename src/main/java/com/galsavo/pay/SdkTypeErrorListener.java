package com.galsavo.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures change nothing, so getSdkType keeps using the stored values or the default 1.
 */
final class SdkTypeErrorListener implements Response.ErrorListener {
	final SdkTypeManager owner;
	
    SdkTypeErrorListener(SdkTypeManager manager) {
		owner = manager;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}
