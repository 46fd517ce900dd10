/*
 * AppListLoader whose background load returns AppQueries.getUserApps for its context; caching,
 * reload checks and delivery come from the base class.
 */
package com.welvelix.apphider.b;

import android.content.Context;

import com.welvelix.apphider.AppQueries;

/**
 * Loader built for id 1 by AppListFragment.onCreateLoader.
 */
public final class UserAppsLoader extends AppListLoader {

    public UserAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return AppQueries.getUserApps(getContext());
    }
}
