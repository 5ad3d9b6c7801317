package com.dorrevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrevik.pay.BasePayFragment;
import com.dorrevik.pay.PayChannelFragment;
import com.dorrevik.pay.PayLoadingFragment;

/**
 * Shows the SDK's step named by KEY_POSITION: 1 the channel screen, else the loading step.
 */
public class SdkActivity extends Activity {
	public static final String KEY_POSITION = "KEY_POSITION";
	BasePayFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras.getInt(KEY_POSITION) == 1) {
			fragment = new PayChannelFragment();
		} else {
			fragment = new PayLoadingFragment();
		}
		fragment.setArguments(extras);
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		if (!fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	// Results from the payment apps go to the step that started them
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
