/*
 * Registers the quit listener with BaseSdk before asking BaseSdk to exit, so the listener is
 * already in place for the exit.
 */
package com.pelrirel.natives;

import com.galsavo.pay.BaseSdk;

final class ExitAppTask implements Runnable {
	final NativeCbListener listener;

	ExitAppTask(NativeCbListener callBack) {
		this.listener = callBack;
	}

	public final void run() {
		BaseSdk.setQuitCb(listener);
		BaseSdk.getInstance().exitApp();
	}

}
