package com.valnovio.common.util;

import android.content.Context;

public final class MyAndroidUtils {

	// Scales a size in pixels from the 160 dpi baseline to the screen's density
	public static int getScaleSize(Context context, int size) {
		return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
