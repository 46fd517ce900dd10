/*
 * Stand-in for the Google Analytics SDK, under the shrunk names the app calls (no registry serves
 * them). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builds a screen-view hit. */
public class e {
    protected final Map<String, String> params = new HashMap<String, String>();

    public e() {
        params.put("&t", "screenview");
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(params);
    }
}
