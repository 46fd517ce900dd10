package com.welvelix.apphider.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvelix.common.DebugLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecentAppsStore {
    public DatabaseHolder databaseHelper;
    private static final DebugLogger LOG = new DebugLogger(RecentAppsStore.class.getSimpleName());
    
    public RecentAppsStore(Context context) {
        databaseHelper = new DatabaseHolder(context, "apphider.db");
    }
    
    /**
     * Refreshes the package's row with this activity and actionTime if the package is stored (a
     * package has one row), otherwise inserts it while keeping the table near 20 rows. Returns
     * false only when the insert fails.
     */
    public final boolean recordRecentApp(String packageName, String activityName) {
        final String[] appKey = new String[] {
            packageName
        };
        
        SQLiteDatabase database = databaseHelper.database.getWritableDatabase();
        
        boolean success = true;
        
        ContentValues newValue = new ContentValues();
        newValue.put("package", packageName);
        newValue.put("activity", activityName);
        // Fixed-width, year-first text, so text order on actionTime matches time order, which the
        // ORDER BY and the <= delete rely on.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        newValue.put("actionTime", dateFormat.format(new Date()));
        // if the package already is in the database, update its activity and actionTime
        int rows = database.update(
                "recent_apps",
                newValue,
                "package=?",
                appKey);
        // the package is not in the database
        if(rows <= 0) {
            database.beginTransaction();
            
            // The 20 newest rows; the last one is the oldest still kept.
            Cursor resultsHistogram = database.query(
                    "recent_apps",
                    new String[] {
                        "_id",
                        "actionTime"
                    }, null, null, null, null,
                    "actionTime DESC",
                    Integer.toString(20));
                
            long errorCode = 0;
            try {
                if(resultsHistogram != null) {
                    int rowCount = 20;
                    // Trims only when exactly 20 rows came back. The oldest row's time is the
                    // cut-off, so rows with that time or earlier go, leaving at most 19 before the
                    // insert.
                    boolean erase = resultsHistogram.moveToLast() && (resultsHistogram.getCount() == rowCount);
                    if(erase == true) {
                        String endTime = resultsHistogram.getString(resultsHistogram.getColumnIndexOrThrow("actionTime"));
                        database.delete(
                                "recent_apps",
                                "actionTime<=?",
                                new String[] {
                                    endTime
                                });
                    }
                }

                // insert returns the new row id, or -1 on failure. Only a positive id commits, so
                // a failed insert also rolls back the trim.
                errorCode = database.insert("recent_apps", null, newValue);
                if(errorCode <= 0) {
                    success = false;
                } else {
                    database.setTransactionSuccessful();
                }
            } catch(IllegalArgumentException e) {
                LOG.logException("insert recent app failed", e);
                // a row that was already inserted still counts as recorded
                success = errorCode > 0;
            } finally {
                resultsHistogram.close();
                database.endTransaction();
            }
        }
        
        return success;
    }
}
