/*
 * Stand-in for the Google Analytics SDK under its own names (no registry serves its
 * implementation, play-services-analytics-impl). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Uncaught exception reporter: hands the described exception to the tracker as a hit, then the
 * throwable on to the handler that was installed before it.
 */
public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private ExceptionParser parser;

    /**
     * This stub ignores the context, and with no parser set it sends no hit; the SDK's reporter
     * starts out with a StandardExceptionParser built from the context.
     */
    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        parser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (tracker != null && parser != null) {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "exception");
            hit.put("&exd", parser.getDescription(thread.getName(), throwable));
            hit.put("&exf", "1");
            tracker.send(hit);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
