/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Uncaught exception reporter: hands the described exception to the tracker as a hit, then the
 * throwable on to the handler that was installed before it.
 */
public final class b implements Thread.UncaughtExceptionHandler {
    private final k tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private a_2 parser;

    public b(k tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    public void a(a_2 exceptionParser) {
        parser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (tracker != null && parser != null) {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "exception");
            hit.put("&exd", parser.a(thread.getName(), throwable));
            hit.put("&exf", "1");
            tracker.a(hit);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
