package com.welvelix.apphider.b;

import android.content.Context;

/**
 * Loader built for id 3 by AppListFragment.onCreateLoader.
 */
public final class HiddenAppsLoader extends AppListLoader {

    public HiddenAppsLoader(Context c) {
        super(c);
    }

    @Override
    public final Object loadInBackground() {
        return appRepository.getLauncherApps(getContext());
    }
}
