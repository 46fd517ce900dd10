/*
 * Stand-in for the Google Analytics SDK under its own names (no registry serves its
 * implementation, play-services-analytics-impl). It builds the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders of the hits a tracker sends. */
public final class HitBuilders {
    private HitBuilders() {
    }

    /** The hit's parameters; build() gives a copy. */
    public static class HitBuilder {
        protected final Map<String, String> params = new HashMap<String, String>();

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }

    /** Builds a screen-view hit. */
    public static final class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }
    }

    /** Builds an event hit: category, action, label and value. */
    public static final class EventBuilder extends HitBuilder {
        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }
    }
}
