/* Stand-in for the TalkingData item tracker: logs each call. Not the real SDK. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, double price) {
		Log.i("TalkingData", "onPurchase " + item + " " + number + " " + price);
	}

	public static void onUse(String item, int number) {
		Log.i("TalkingData", "onUse " + item + " " + number);
	}
}
