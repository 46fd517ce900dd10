package com.welvelix.apphider.database;

import android.content.Context;

/**
 * Use this class to access database.
 */
public final class DatabaseWrapper {
    public DatabaseHolder database;

    public DatabaseWrapper(Context context) {
        // Uses the same file name as RecentAppsStore, so both share the one static helper.
        database = new DatabaseHolder(context, "apphider.db");
    }
}
