/* Stand-in for the TalkingData virtual currency tracker: logs each call. Not the real SDK. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String chargeId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.i("TalkingData", "onChargeRequest " + chargeId + " " + iapId + " " + currencyAmount + " "
				+ currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String chargeId) {
		Log.i("TalkingData", "onChargeSuccess " + chargeId);
	}

	public static void onReward(double amount, String reason) {
		Log.i("TalkingData", "onReward " + amount + " " + reason);
	}
}
