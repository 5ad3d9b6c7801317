package com.galsavo.pay;

import android.content.DialogInterface;

/**
 * Positive button of the exit dialog. The shared callback passes true to the quit listener.
 */
final class ConfirmExitClickListener implements DialogInterface.OnClickListener {

	final ExitDialogRunnable owner;
	
	ConfirmExitClickListener(ExitDialogRunnable runnable) {
		owner = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseSdk.callback.onConfirmExit();
	}

}
