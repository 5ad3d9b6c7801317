/* Stand-in for the TalkingData mission tracker: logs each call. Not the real SDK. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String mission) {
		Log.i("TalkingData", "onBegin " + mission);
	}

	public static void onCompleted(String mission) {
		Log.i("TalkingData", "onCompleted " + mission);
	}

	public static void onFailed(String mission, String cause) {
		Log.i("TalkingData", "onFailed " + mission + " " + cause);
	}
}
