/* Stand-in for the UnionPay helper: opens the payment app by intent; the test plays its answer. Not the real SDK. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UPPayAssistEx {
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Log.i("UPPayAssistEx", "startPay " + spId + " " + sysProvider + " " + tn + " " + mode);
		// The answer comes back through onActivityResult, request code 10, extra "pay_result"
		activity.startActivityForResult(new Intent("com.unionpay.uppay.PAY").putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}
}
