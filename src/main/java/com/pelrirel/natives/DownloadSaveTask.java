/*
 * Runnable that hands a save-data string and its listener to GameDataApi.getSaveData, so Pay can
 * post the call onto the UI thread.
 */
package com.pelrirel.natives;

import com.galsavo.pay.GameDataApi;

final class DownloadSaveTask implements Runnable {
	final String saveData;
	final NativeUrlListener listener;

	DownloadSaveTask(String saveData, NativeUrlListener callBack) {
		this.saveData = saveData;
		this.listener = callBack;
	}

	public final void run() {
		GameDataApi.getSaveData(saveData, listener);
	}

}
