/*
 * Contract for a table that creates itself and migrates between schema versions.
 */
package com.welvelix.common.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表接口
 */
public interface Table {
	void create(SQLiteDatabase db);
	void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
