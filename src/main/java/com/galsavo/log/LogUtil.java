package com.galsavo.log;

import android.content.Context;
import android.util.Log;

import com.b.util.AppInfoUtils;

/**
 * Logs only in debuggable apps. The tag is the calling file's name, and each message is prefixed
 * with method(file:line) with no space before the text.
 */
public final class LogUtil {
	/**
	 * Shared static state: recordCaller sets these just before formatMessage reads them.
	 */
	static String callerFile;
	static String callerMethod;
	static int callerLine;
	private static int maxSegmentLength = 2000;
	/**
	 * Stays false until init runs, so nothing is logged before then.
	 */
	public static boolean debuggable = false;
	
	public static void init(Context context){
		debuggable = AppInfoUtils.isApkDebugable(context);
	}
	
	public static boolean isDebuggable() {
		return debuggable;
	}

	private static String formatMessage(String message) {
		StringBuffer sb = new StringBuffer();
		sb.append(callerMethod);
		sb.append("(").append(callerFile).append(":").append(callerLine).append(")");
		sb.append(message);
		return sb.toString();
	}

	/**
	 * Index 1 is the caller of the logging method, because each logging method creates the
	 * Throwable itself. Calling this from anywhere else would record the wrong frame.
	 */
	private static void recordCaller(StackTraceElement[] stackTraceElements) {
		callerFile = stackTraceElements[1].getFileName();
		callerMethod = stackTraceElements[1].getMethodName();
		callerLine = stackTraceElements[1].getLineNumber();
	}

	public static void e(String message) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());

			// Long messages are logged in chunks of maxSegmentLength characters, at most 100 chunks
			int len = message.length();
			int perLen = maxSegmentLength;
			int beginPos = 0;
			// For example, a 4500-character message is logged as 0-2000 and 2000-4000 under tags
			// file0 and file1, then 4000-4500 under the plain tag. Text past 200000 characters is
			// never logged.
			for (int i = 0; i < 100; i++) {
				if (len <= perLen) {
					Log.e(callerFile, formatMessage(message.substring(beginPos, len)));
					return;
				}
				Log.e(callerFile + i, formatMessage(message.substring(beginPos, perLen)));
				beginPos = perLen;
				perLen += maxSegmentLength;
			}
		}
	}

	public static void i(String message) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.i(callerFile, formatMessage(message));
		}
	}

	public static void d(String message) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.d(callerFile, formatMessage(message));
		}
	}

	public static void v(String message) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.v(callerFile, formatMessage(message));
		}
	}

	public static void w(String message) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.w(callerFile, formatMessage(message));
		}
	}

	public static void wtf(String message) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.wtf(callerFile, formatMessage(message));
		}
	}

}
