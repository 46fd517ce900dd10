/*
 * Stand-in for the Google Analytics SDK under its own names (no registry serves its
 * implementation, play-services-analytics-impl). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** A tracker: keeps the screen name and the last hit, sends nothing. */
public final class Tracker {
    String screenName;
    boolean exceptionReporting;
    Map<String, String> lastHit;

    public void setScreenName(String name) {
        screenName = name;
    }

    public void send(Map<String, String> hit) {
        lastHit = new HashMap<String, String>(hit);
        if (screenName != null) {
            lastHit.put("&cd", screenName);
        }
    }

    /**
     * Only records the flag; the SDK's tracker installs an uncaught-exception reporter when this
     * is enabled.
     */
    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }
}
