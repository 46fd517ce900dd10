package com.welvelix.apphider.b;

import android.content.Context;

/**
 * Loader built for id 2 by AppListFragment.a(int).
 */
public final class AllAppsLoader extends AppListLoader {

    public AllAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object d() {
        return appRepository.getSystemApps(h);
    }

}
