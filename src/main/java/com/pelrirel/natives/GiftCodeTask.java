/*
 * Runnable that submits a gift code, with the activity Pay.javaInit stored and a listener, to
 * GameDataApi.checkGiftCode.
 */
package com.pelrirel.natives;

import com.galsavo.pay.GameDataApi;

final class GiftCodeTask implements Runnable {
	final String code;
	final NativeUrlListener listener;

	GiftCodeTask(String code, NativeUrlListener callBack) {
		this.code = code;
		this.listener = callBack;
	}

	public final void run() {
		GameDataApi.checkGiftCode(Pay.mActivity,code, listener);
	}

}
