/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

/** Builds an event hit: category, action, label and value. */
public final class f extends e {
    public f() {
        params.put("&t", "event");
    }

    public f a(String category) {
        params.put("&ec", category);
        return this;
    }

    public f b(String action) {
        params.put("&ea", action);
        return this;
    }

    public f c(String label) {
        params.put("&el", label);
        return this;
    }

    public f a(long value) {
        params.put("&ev", Long.toString(value));
        return this;
    }
}
