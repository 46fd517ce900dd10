/*
 * Base for SQLite helpers at schema version 2. Subclasses list their tables: onCreate has each
 * table create itself, and onUpgrade hands each the old and new versions. Every writable open
 * turns on foreign-key enforcement.
 */
package com.welvelix.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvelix.common.DebugLogger;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final DebugLogger logger = new DebugLogger(DatabaseOpenHelper.class.getSimpleName());

	public DatabaseOpenHelper(Context context, String name) {
		super(context, name, null, 2);
	}

	public abstract Table[] getTables();

	private final Table[] tables;

	{
		// This initializer runs before any subclass field is set, so getTables must not rely on
		// subclass fields.
		tables = getTables();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		logger.info("DataHelper.OpenHelper onCreate creating");
		if (tables != null) {
			for (Table table : tables) {
				table.create(db);
			}
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			// SQLite 默认情况下不支持外键，我们需要执行SQL手动打开它
			db.execSQL("PRAGMA foreign_keys=ON;");
			Cursor c = db.rawQuery("PRAGMA foreign_keys", null);
			if (c.moveToFirst()) {
				int result = c.getInt(0);
				logger.info("SQLite foreign key support (1 is on, 0 is off): " + result);
			} else {
				logger.info("SQLite foreign key support NOT AVAILABLE");
			}
			if (!c.isClosed())
				c.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.info("SQLiteOpenHelper onUpgrade - oldVersion:" + oldVersion + " newVersion:" + newVersion);
		// Unlike onCreate, this loop requires getTables to have returned a non-null array.
		for (Table table : tables) {
			table.upgrade(db, oldVersion, newVersion);
		}
	}
}
