/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

/** Turns an uncaught exception into the description sent with the exception hit. */
public interface a_2 {
    String a(String threadName, Throwable throwable);
}
