package com.welvelix.apphider.b;

import android.content.Context;

/**
 * Loader built for id 1 by AppListFragment.onCreateLoader.
 */
public final class ExcludedAppsLoader extends AppListLoader {

    public ExcludedAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return appRepository.getUserApps(getContext());
    }
}
