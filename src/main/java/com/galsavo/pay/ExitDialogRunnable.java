package com.galsavo.pay;

import android.app.AlertDialog;

/**
 * Shows the two-button exit confirmation. The choice reaches the quit callback through
 * BaseSdk.callback.
 */
final class ExitDialogRunnable implements Runnable {
	final DorrevikPaySdk owner;
	ExitDialogRunnable(DorrevikPaySdk sdk) {
		owner = sdk;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseSdk.activity);
		builder.setMessage("退出游戏");
        builder.setNegativeButton("取消",new CancelExitClickListener(this));
        builder.setPositiveButton("确定", new ConfirmExitClickListener(this));
        builder.show();
	}
}
