package com.dorrevik.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A step of the SDK's pay screens, shown by SdkActivity.
 */
public class BasePayFragment extends Fragment {
	protected Context context;
	private ProgressDialog loadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	public Context getSdkContext() {
		return getActivity().getApplicationContext();
	}

	public void showLoading(String message) {
		showLoading(message, true);
	}

	public void showLoading(String message, boolean cancelable) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(getActivity());
		}
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// Closes this SDK screen
	public void finishPay() {
		hideLoading();
		getActivity().finish();
	}

	public void showDialog(Dialog dialog, String tag) {
		dialog.show();
	}

	// True when the step took the Back press itself
	public boolean onBackPressed() {
		return false;
	}
}
