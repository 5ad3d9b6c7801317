package com.dorrevik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dorrevik.data.request.RequestHelper;

public final class ImageUtil {
	private static ImageLoader imageLoader;

	// Loads url into view through Volley; fallbackResId shows while loading and on failure
	public static void loadImage(Context context, NetworkImageView view, String url, int fallbackResId) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(RequestHelper.getQueue(context), new MemoryCache());
		}
		view.setDefaultImageResId(fallbackResId);
		view.setErrorImageResId(fallbackResId);
		view.setImageUrl(url, imageLoader);
	}

	static final class MemoryCache implements ImageLoader.ImageCache {
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}
}
