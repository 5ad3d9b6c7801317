package com.galsavo.pay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stores nothing on failure, so register() sends again on the next initSdk.
 */
final class RegisterErrorListener implements Response.ErrorListener {
	final AppRegister owner;

	RegisterErrorListener(AppRegister register) {
		owner = register;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
