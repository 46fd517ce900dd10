/*
 * Stand-in for the Google Analytics SDK under its own names (no registry serves its
 * implementation, play-services-analytics-impl). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

/** The SDK's logger; only its level is kept. */
public final class Logger {
    int level;

    public void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
