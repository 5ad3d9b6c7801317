/*
 * Listener that finishes the PayActivity it was built with once BaseSdk reports that payment is
 * done.
 */
package com.pelrirel.natives;

import com.galsavo.listener.PayFinishListener;

final class PayFinishCallback implements PayFinishListener {
	final PayActivity activity;
	PayFinishCallback(PayActivity activity){
		this.activity=activity;
	}
	public final void onPayFinsh() {
		activity.finish();
	}
}
