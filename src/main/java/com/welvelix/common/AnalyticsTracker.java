/*
 * Sends Google Analytics screen views and events through the app tracker of an Application kept in
 * a static field. setApplication must be called first, because until then every other static
 * method dereferences a null application and throws NullPointerException. The instance returned by
 * getInstance holds no state, and the static methods do not use it.
 */
package com.welvelix.common;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welvelix.apphider.Application;
import com.welvelix.apphider.TrackerId;

public final class AnalyticsTracker {
    private static AnalyticsTracker instance = null;
    private static Application application = null;

    private AnalyticsTracker() {
    }

    public synchronized static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * The activity is identified by its fully qualified class name.
     */
    public static void trackActivity(android.support.v4.app.FragmentActivity activity) {
        final String name = activity.getClass().getName();
        final Tracker tracker = application.getTracker(TrackerId.APP_TRACKER);
        // The screen name is cleared after the hit so that later hits from this tracker are not
        // tagged with this activity.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.setScreenName(null);
    }

    public static void setApplication(Application application) {
		AnalyticsTracker.application = application;
    }

    public static void sendEvent(String category, String action, String label, long value) {
        application.getTracker(TrackerId.APP_TRACKER).send(
			new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.build());
	}

	public static Tracker getTracker() {
		return application.getTracker(TrackerId.APP_TRACKER);
	}
}
