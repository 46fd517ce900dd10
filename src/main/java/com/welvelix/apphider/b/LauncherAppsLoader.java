package com.welvelix.apphider.b;

import android.content.Context;

import com.welvelix.apphider.AppQueries;

/**
 * Loader built for id 3 by AppListFragment.onCreateLoader.
 */
public final class LauncherAppsLoader extends AppListLoader {

    public LauncherAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return AppQueries.getLauncherApps(getContext());
    }
}
