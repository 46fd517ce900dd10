package com.welvelix.apphider.activities;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welvelix.common.DebugLogger;

public final class ActivityUtils {
    private static final DebugLogger LOG = new DebugLogger(ActivityUtils.class.getSimpleName());

    private ActivityUtils() {
    }

    /**
     * The running package's versionName, or null when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.error(e.getMessage());
            return null;
        }
    }
}
