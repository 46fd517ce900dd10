/*
 * AppListLoader whose background load returns AppQueries.getSystemApps for its context; caching,
 * reload checks and delivery come from the base class.
 */
package com.welvelix.apphider.b;

import android.content.Context;

import com.welvelix.apphider.AppQueries;

/**
 * Loader built for id 2 by AppListFragment.onCreateLoader.
 */
public final class SystemAppsLoader extends AppListLoader {

    public SystemAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return AppQueries.getSystemApps(getContext());
    }

}
