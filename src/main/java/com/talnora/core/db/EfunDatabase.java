/*
 * Each call opens the named preferences file and does a single read or a single write; nothing is
 * cached here. Writes use commit, which returns only once the value is on disk, so the calling
 * thread waits for the write.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store, one file per name ("Efun.db", "platform.db"...), kept in SharedPreferences.
 * An absent key reads as "" or 0.
 */
public class EfunDatabase {

	private static SharedPreferences get(Context context, String dbName) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
	}

	public static String getSimpleString(Context context, String dbName, String key) {
		return get(context, dbName).getString(key, "");
	}

	public static void saveSimpleInfo(Context context, String dbName, String key, String value) {
		get(context, dbName).edit().putString(key, value).commit();
	}

	/**
	 * Reading a key stored with another type, such as an int saved by saveSimpleInteger, throws
	 * ClassCastException instead of returning 0.
	 */
	public static long getSimpleLong(Context context, String dbName, String key) {
		return get(context, dbName).getLong(key, 0);
	}

	public static void saveSimpleInfo(Context context, String dbName, String key, long value) {
		get(context, dbName).edit().putLong(key, value).commit();
	}

	public static int getSimpleInteger(Context context, String dbName, String key) {
		return get(context, dbName).getInt(key, 0);
	}

	public static void saveSimpleInteger(Context context, String dbName, String key, int value) {
		get(context, dbName).edit().putInt(key, value).commit();
	}
}
