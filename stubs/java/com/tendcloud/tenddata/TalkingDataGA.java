/* Stand-in for the TalkingData game analytics entry point: logs each call. Not the real SDK. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channel) {
		Log.i("TalkingData", "init " + appId + " " + channel);
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingData", "onResume " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i("TalkingData", "onPause " + activity);
	}

	public static synchronized String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		// First call on this device: make one id and keep it
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).commit();
		}
		Log.i("TalkingData", "getDeviceId " + id);
		return id;
	}

	public static void onEvent(String id, Map<String, Object> params) {
		Log.i("TalkingData", "onEvent " + id + " " + params);
	}
}
