/*
 * Creates the hidden_apps table, allowing one row per package through UNIQUE, with an optional
 * label and icon blob. hiddenTime defaults to the insertion time. Upgrade does nothing, so this
 * table's schema stays the same across versions.
 */
package com.welvelix.apphider.database;

import android.database.sqlite.SQLiteDatabase;

import com.welvelix.common.database.TableBase;

public final class HiddenAppsTable extends TableBase {
    @Override
    public void create(SQLiteDatabase db) {
        String sql = new StringBuilder()
                .append("CREATE TABLE hidden_apps (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("package TEXT NOT NULL UNIQUE, ")
                .append("activity TEXT NOT NULL, ")
                .append("label TEXT, ")
                .append("icon BLOB, ")
                .append("hiddenTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ")
                .append(");")
                .toString();
        
        db.execSQL(sql);
    }
    
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
