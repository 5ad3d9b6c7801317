/*
 * Screen that reads the price position from its intent extras and starts payment with a callback
 * that closes this screen when payment finishes.
 */
package com.pelrirel.natives;

import android.app.Activity;
import android.os.Bundle;

import com.galsavo.pay.BaseSdk;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Bundle bundle=getIntent().getExtras();
		final int position= bundle.getInt("payposition");		
					
		BaseSdk.getInstance().requestPay(this, position, new PayFinishCallback(this));
	}
}
