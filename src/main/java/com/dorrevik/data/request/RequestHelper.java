package com.dorrevik.data.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's own request queue.
 */
public final class RequestHelper {
	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static void add(Context context, Request<?> request) {
		getQueue(context).add(request);
	}

	// Drops the cached answers, so that the next request asks the server
	public static synchronized void clearCache() {
		if (queue != null) {
			queue.getCache().clear();
		}
	}
}
