package com.dorrevik.data;

import com.dorrevik.data.request.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The pay server's addresses: a path with its values, in order, as repeated "v" parameters.
 */
public final class DataCenter {
	static final String SERVER_URL = "http://sdk.payservice.example:8060/";

	public static String buildUrl(String path, String... values) {
		StringBuilder url = new StringBuilder(SERVER_URL).append(path);
		try {
			for (int i = 0; i < values.length; i++) {
				String value = values[i] == null ? "" : values[i];
				url.append(i == 0 ? '?' : '&').append("v=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	// After a failed request, the next try asks the server again
	public static void reset() {
		RequestHelper.clearCache();
	}
}
