package com.welvelix.apphider.b;

import android.content.Context;

/**
 * Loader built for id 2 by AppListFragment.onCreateLoader.
 */
public final class AllAppsLoader extends AppListLoader {

    public AllAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return appRepository.getSystemApps(getContext());
    }

}
