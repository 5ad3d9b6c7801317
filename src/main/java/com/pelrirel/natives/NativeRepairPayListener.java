/*
 * Callback that Pay.repairPay registers with BaseSdk; it receives a JSON string.
 */
package com.pelrirel.natives;

public interface NativeRepairPayListener {
	public void onRepairPayFinish(String json);
}
