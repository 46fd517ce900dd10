/*
 * Application subclass that sets up analytics and crash reporting at start. onCreate sets
 * DebugLogger's flag before super.onCreate, hands itself to AnalyticsTracker, wraps the existing
 * default uncaught-exception handler in an ExceptionReporter and then runs Initializer. getTracker
 * lazily creates and caches one Tracker per TrackerId.
 */
package com.welvelix.apphider;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welvelix.common.AnalyticsTracker;
import com.welvelix.common.DebugLogger;
import com.welvelix.common.ThreadExceptionFormatter;

import java.util.HashMap;

import ug.ra.startup.Initializer;

public class Application extends org.holoeverywhere.app.Application {

    HashMap trackers;

    public Application() {
        trackers = new HashMap();
    }

    /**
     * Synchronized so concurrent callers share one Tracker per id; ids other than APP_TRACKER get
     * null and nothing is cached for them.
     */
    public final synchronized Tracker getTracker(TrackerId trackerid) {
        if(!trackers.containsKey(trackerid)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(2);
            Tracker tracker = null;
            if(trackerid == TrackerId.APP_TRACKER)
                tracker = analytics.newTracker();
            if(tracker != null) {
                tracker.enableExceptionReporting(true);
                trackers.put(trackerid, tracker);
            }
        }
        return trackers.containsKey(trackerid) ? (Tracker)trackers.get(trackerid) : null;
    }

    @Override
    public void onCreate() {
        DebugLogger.enabled = AppHiderUtils.isDebugEnabled(this);
        super.onCreate();
        AnalyticsTracker.setApplication(this);
        // Chains to the previous default handler, so crashes are still passed on after they are
        // reported.
        ExceptionReporter reporter = new ExceptionReporter(AnalyticsTracker.getTracker(), Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
        reporter.setExceptionParser(new ThreadExceptionFormatter());
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        Initializer.initialize(this);
    }
}
