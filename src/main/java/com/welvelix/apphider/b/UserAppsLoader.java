package com.welvelix.apphider.b;

import android.content.Context;

/**
 * Loader built for id 0 by AppListFragment.a(int).
 */
public final class UserAppsLoader extends AppListLoader {

    public UserAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object d() {
        return appRepository.getRecentApps(h);
    }

}
