/*
 * Runnable that asks BaseSdk to run its payment repair.
 */
package com.pelrirel.natives;

import com.galsavo.pay.BaseSdk;

final class RepairPayTask implements Runnable {
	public final void run() {
		BaseSdk.getInstance().RepairPay();
	}

}
