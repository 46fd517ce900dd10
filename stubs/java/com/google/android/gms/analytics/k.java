/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** A tracker: keeps the screen name and the last hit, sends nothing. */
public final class k {
    String screenName;
    boolean exceptionReporting;
    Map<String, String> lastHit;

    public void a(String name) {
        screenName = name;
    }

    public void a(Map<String, String> hit) {
        lastHit = new HashMap<String, String>(hit);
        if (screenName != null) {
            lastHit.put("&cd", screenName);
        }
    }

    public void a(boolean enabled) {
        exceptionReporting = enabled;
    }
}
