/*
 * Runnable that passes Pay's stored activity, a string and a listener to
 * GameDataApi.GetOpenFrameChance; Pay posts it onto the UI thread.
 */
package com.pelrirel.natives;

import com.galsavo.pay.GameDataApi;

final class OpenFrameChanceTask implements Runnable {
	final String saveData;
	final NativeUrlListener listener;

	OpenFrameChanceTask(String saveData, NativeUrlListener callBack) {
		this.saveData = saveData;
		this.listener = callBack;
	}

	public final void run() {
		GameDataApi.GetOpenFrameChance(Pay.mActivity,saveData, listener);
	}

}
