/*
 * Stand-in for the Google Analytics SDK under its own names (no registry serves its
 * implementation, play-services-analytics-impl). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/** The analytics instance: one per process. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The SDK's newTracker takes a tracking ID or a config resource; this one takes neither.
     */
    public Tracker newTracker() {
        return new Tracker();
    }
}
