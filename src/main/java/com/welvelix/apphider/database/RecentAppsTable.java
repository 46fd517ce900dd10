/*
 * Defines the recent_apps table, one row per package with an actionTime that defaults to insertion
 * time. Fresh databases create it directly. Upgrades step through each version after oldVersion up
 * to newVersion, creating the table when step 2 is reached. All steps share one transaction that
 * is marked successful only if none failed.
 */
package com.welvelix.apphider.database;

import android.database.sqlite.SQLiteDatabase;

import com.welvelix.common.database.TableBase;

public final class RecentAppsTable extends TableBase {
    private static String createTableSql() {
        return new StringBuilder()
                .append("CREATE TABLE recent_apps (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("package TEXT NOT NULL UNIQUE, ")
                .append("activity TEXT NOT NULL, ")
                .append("actionTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP ")
                .append(");")
                .toString();
    }

    /**
     * Try to create this table.
     * 
     * @return true if this table is created successfully.
     *         false otherwise.
     */
    private static boolean tryCreateTable(SQLiteDatabase db) {
        boolean success = true;

        try {
            db.execSQL(createTableSql());
        } catch(Exception e) {
            // Any exception, for example a table that already exists, is turned into false instead
            // of being thrown.
            success = false;
        }

        return success;
    }
    
    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(createTableSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal or lower version leaves the schema untouched.
        if(newVersion <= oldVersion) {
            return;
        }

        /*
        * Database is upgraded from older version.
        * If these old versions does not have "recent_apps" table,
        * create them.
        */
        db.beginTransaction();

        boolean success = true;
        
        int version = oldVersion;
        while(version < newVersion) {
            // The pre-increment visits oldVersion+1 through newVersion. From 1 to 3 the loop sees
            // 2 then 3, so the table is created once; starting from 2, case 2 never runs.
            switch(++version) {
                case 2:
                    success = tryCreateTable(db);
                    break;
                default:
                    break;
            }
            // A failed step stops the loop, so setTransactionSuccessful is skipped and
            // endTransaction rolls back the work.
            if(success == false) {
                break;
            }
        }

        if(success == true) {
            db.setTransactionSuccessful();
        }

        db.endTransaction();
    }
}
