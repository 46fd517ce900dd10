/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/** The analytics instance: one per process. */
public final class c {
    private static c instance;
    private final i logger = new i();

    private c() {
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public i d() {
        return logger;
    }

    public k c() {
        return new k();
    }
}
