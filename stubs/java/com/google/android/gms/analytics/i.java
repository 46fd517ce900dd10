/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

/** The SDK's logger; only its level is kept. */
public final class i {
    int level;

    public void a(int logLevel) {
        level = logLevel;
    }
}
