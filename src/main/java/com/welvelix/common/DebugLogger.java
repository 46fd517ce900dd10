/*
 * Wraps android.util.Log with a fixed tag and writes nothing unless the static enabled flag is
 * set; null messages are logged as empty strings.
 */
package com.welvelix.common;

import android.util.Log;

public final class DebugLogger {
	/**
	 * Shared by every instance, so this one switch turns all logging on or off.
	 */
	public static boolean enabled = false;

	private String tag;

	public DebugLogger(String classTag) {
		tag = classTag;
	}

	private static String nullToEmpty(String string) {
		return (string == null) ? "" : string;
	}

	public final void warn(String message) {
		if (enabled) {
			Log.w(tag, nullToEmpty(message));
		}
	}

	public final void logException(String message, Throwable tr) {
		if (enabled) {
			Log.e(tag, nullToEmpty(message), tr);
		}
	}

	public final void info(String message) {
		if (enabled) {
			Log.i(tag, nullToEmpty(message));
		}
	}

	public final void error(String message) {
		if (enabled) {
			Log.e(tag, nullToEmpty(message));
		}
	}
}
