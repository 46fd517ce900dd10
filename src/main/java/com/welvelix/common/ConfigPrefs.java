/*
 * Reads and writes typed values in one private SharedPreferences file, whose name is a static
 * field shared by every call. Each getter returns its default when no preferences object comes
 * back, and each setter commits synchronously and reports whether the commit succeeded.
 */
package com.welvelix.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigPrefs {

	/**
	 * setPrefName changes this, which sends all later reads and writes to another file; values
	 * already in the old file are not moved.
	 */
	private static String prefName = "ThinkConfig";

	private static SharedPreferences.Editor getEditor(Context ctx) {
		final SharedPreferences setting = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// A null editor makes every put method return false without writing anything.
		return setting == null ? null : setting.edit();
	}

    public static void setPrefName(String name) {
        prefName = name;
    }

	public static boolean getBoolean(Context ctx, String name, boolean default_value) {
		final SharedPreferences setting = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return setting == null ? default_value : setting.getBoolean(name, default_value);
	}

	public static boolean putBoolean(Context ctx, String name, boolean value) {
		final SharedPreferences.Editor editor = getEditor(ctx);

		boolean ok = false;
		if (editor != null) {
			editor.putBoolean(name, value);
			// commit writes to disk before it returns, so true means the value has been stored.
			if (editor.commit()) {
				ok = true;
			}
		}
		return ok;
	}

	public static int getInt(Context ctx, String name, int default_value) {
		final SharedPreferences setting = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return setting == null ? default_value : setting.getInt(name, default_value);
	}

	public static boolean putInt(Context ctx, String name, int value) {
		final SharedPreferences.Editor editor = getEditor(ctx);

		boolean ok = false;
		if (editor != null) {
			editor.putInt(name, value);
			if (editor.commit()) {
				ok = true;
			}
		}
		return ok;
	}

	public static boolean putLong(Context ctx, String name, long value) {
		final SharedPreferences.Editor editor = getEditor(ctx);

		boolean ok = false;
		if (editor != null) {
			editor.putLong(name, value);
			if (editor.commit()) {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * Unlike the other getters it takes no default: a missing key, or no preferences object,
	 * yields 0.
	 */
	public static long getLong(Context ctx, String name) {
		final SharedPreferences setting = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return setting == null ? 0 : setting.getLong(name, 0L);
	}

	public static String getString(Context ctx, String name, String default_value) {
		final SharedPreferences setting = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return setting == null ? default_value : setting.getString(name, default_value);
	}

	public static boolean putString(Context ctx, String name, String value) {
		final SharedPreferences.Editor editor = getEditor(ctx);

		boolean ok = false;
		if (editor != null) {
			editor.putString(name, value);
			if (editor.commit()) {
				ok = true;
			}
		}
		return ok;
	}
}
