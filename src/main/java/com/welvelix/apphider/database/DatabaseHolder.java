/*
 * Keeps one open helper per process in a static field: the first constructor call creates it, and
 * later calls reuse it whatever name they pass.
 */
package com.welvelix.apphider.database;

import android.content.Context;

import com.welvelix.common.database.DatabaseOpenHelper;

public final class DatabaseHolder {
    public static DatabaseOpenHelper database;
    
    public DatabaseHolder(Context context, String dbName) {
        if(database == null) {
            database = new AppHiderDatabase(context, dbName);
        }
    }
}
