/*
 * Open helper whose table list is the hidden-apps table and the recent-apps table; each table
 * supplies its own create and upgrade SQL.
 */
package com.welvelix.apphider.database;

import android.content.Context;

import com.welvelix.common.database.DatabaseOpenHelper;
import com.welvelix.common.database.Table;

final class AppHiderDatabase extends DatabaseOpenHelper {
    AppHiderDatabase(Context context, String dbName) {
        super(context, dbName);
    }

    @Override
    public Table[] getTables() {
        return new Table[]{
                new HiddenAppsTable(),
                new RecentAppsTable()
        };
    }
}
