package com.welvelix.apphider.b;

import android.content.Context;

/**
 * Loader built for id 0 by AppListFragment.onCreateLoader.
 */
public final class UserAppsLoader extends AppListLoader {

    public UserAppsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return appRepository.getRecentApps(getContext());
    }

}
