package com.galsavo.pay;

import android.content.DialogInterface;

/**
 * Negative button of the exit dialog. The shared callback passes false to the quit listener.
 */
final class CancelExitClickListener implements DialogInterface.OnClickListener {

	final ExitDialogRunnable owner;
	
	CancelExitClickListener(ExitDialogRunnable runnable) {
		owner = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseSdk.callback.onCancelExit();
	}
}
