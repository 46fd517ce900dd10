/*
 * Formats a crash report for Google Analytics as the thread name plus the throwable's full printed
 * stack trace, or a fixed note when the throwable is null.
 */
package com.welvelix.common;

import com.google.android.gms.analytics.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThreadExceptionFormatter implements ExceptionParser {

	@Override
	public final String getDescription(String threadName, Throwable throwable) {

		return "Thread: " + threadName + ", Exception: " +
			(throwable == null ? "throwable is null" : formatStackTrace(throwable));
	}

	private static String formatStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw, true));
		return sw.getBuffer().toString();
	}

}
