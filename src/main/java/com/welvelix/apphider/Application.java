package com.welvelix.apphider;

import com.google.android.gms.analytics.b;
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

    public final synchronized com.google.android.gms.analytics.k getTracker(TrackerId trackerid) {
        if(!trackers.containsKey(trackerid)) {
            com.google.android.gms.analytics.c analytics = com.google.android.gms.analytics.c.a(this);
            analytics.d().a(2);
            com.google.android.gms.analytics.k tracker = null;
            if(trackerid == TrackerId.APP_TRACKER)
                tracker = analytics.c();
            if(tracker != null) {
                tracker.a(true);
                trackers.put(trackerid, tracker);
            }
        }
        return trackers.containsKey(trackerid) ? (com.google.android.gms.analytics.k)trackers.get(trackerid) : null;
    }

    @Override
    public void onCreate() {
        DebugLogger.enabled = AppHiderUtils.isDebugEnabled(this);
        super.onCreate();
        AnalyticsTracker.setApplication(this);
        b reporter = new b(AnalyticsTracker.getTracker(), Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
        reporter.a(new ThreadExceptionFormatter());
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        Initializer.initialize(this);
    }
}
