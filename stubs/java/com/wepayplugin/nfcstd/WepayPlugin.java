/* Stand-in for the NFC pay plugin: opens the payment app by intent; the test plays its answer. Not the real SDK. */
package com.wepayplugin.nfcstd;

import android.app.Fragment;
import android.content.Intent;
import android.util.Log;

public class WepayPlugin {
	private static final WepayPlugin INSTANCE = new WepayPlugin();

	public static WepayPlugin getInstance() {
		return INSTANCE;
	}

	public void genWepayPayRequestJarFrag(Fragment fragment, String payJson, boolean b) {
		Log.i("WepayPlugin", "genWepayPayRequestJarFrag " + payJson + " " + b);
		// The answer comes back through onActivityResult, request code 500, extra "result"
		fragment.getActivity().startActivityForResult(new Intent("com.wepayplugin.nfcstd.PAY").putExtra("data", payJson), 500);
	}
}
