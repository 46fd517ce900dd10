/*
 * Stand-in for the Google Analytics SDK under its own names (no registry serves its
 * implementation, play-services-analytics-impl). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

/** Turns an uncaught exception into the description sent with the exception hit. */
public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
