package com.welvelix.apphider.b;

import android.content.Context;

import com.welvelix.apphider.AppQueries;

/**
 * Loader built for id 0 by AppListFragment.onCreateLoader.
 */
public final class RecentAppsLoader extends AppListLoader {

    public RecentAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return AppQueries.getRecentApps(getContext());
    }

}
