/*
 * Runnable that hands a save-data string and its listener to GameDataApi.saveGameData; Pay posts
 * it onto the UI thread.
 */
package com.pelrirel.natives;

import com.galsavo.pay.GameDataApi;

final class UploadSaveTask implements Runnable {
	final String saveData;
	final NativeUrlListener listener;

	UploadSaveTask(String saveData, NativeUrlListener callBack) {
		this.saveData = saveData;
		this.listener = callBack;
	}

	public final void run() {
		GameDataApi.saveGameData(saveData, listener);
	}

}
