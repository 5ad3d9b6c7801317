package com.dorrevik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrevik.InitListener;
import com.dorrevik.storage.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gets the SDK's native library: downloaded into the app's files once per version, then loaded.
 * The outcome reaches the listener on the main thread.
 */
public final class SoLoader {
	final Context context;
	final InitListener listener;

	public SoLoader(Context context, InitListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void load(String version, final String url) {
		File dir = new File(context.getFilesDir(), "dorrevik");
		FileManager.ensureDirectory(dir);
		final File library = new File(dir, "libdorrevik_" + version + ".so");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean loaded;
				try {
					if (!library.exists()) {
						download(url, library);
					}
					System.load(library.getAbsolutePath());
					loaded = true;
				} catch (Throwable e) {
					e.printStackTrace();
					loaded = false;
				}
				final boolean result = loaded;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onInitFinish(result);
					}
				});
			}
		}).start();
	}

	// Written under a temporary name first, so that a broken download is never taken for the library
	static void download(String url, File target) throws IOException {
		File part = new File(target.getPath() + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("library download: HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} finally {
			connection.disconnect();
		}
		if (!part.renameTo(target)) {
			throw new IOException("library download: cannot keep " + target);
		}
	}
}
