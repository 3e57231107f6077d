/*
 * Reads and writes String, int, long and boolean values in one private SharedPreferences file
 * named "app-update-prefs", so every accessor here shares a single store keyed by caller-supplied
 * strings. Each call looks the file up again through the Context instead of caching it. Every
 * write goes through commit(), which saves synchronously on the calling thread.
 */
package com.daldato.appupdate;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * Returns null when the key is absent.
     */
    public static String loadPrefString(Context ctx, String key) {
        return loadPrefString(ctx, key, null);
    }

    public static String loadPrefString(Context ctx, String key, String defaultValue) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        // SharedPreferences getters throw ClassCastException when the key holds another type, such
        // as a value written by the int savePref.
        return uprefs.getString(key, defaultValue);
    }

    public static void savePref(Context ctx, String key, String value) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uprefs.edit();
        editor.putString(key, value);
        // commit() persists before returning; its boolean success result is not passed back to the
        // caller.
        editor.commit();
    }

    public static int loadPref(Context ctx, String key, int defaultValue) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        return uprefs.getInt(key, defaultValue);
    }

    public static void savePref(Context ctx, String key, int value) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uprefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long loadPrefLong(Context ctx, String key, long defaultValue) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        return uprefs.getLong(key, defaultValue);
    }

    /**
     * The overload is chosen by the argument's static type. savePref(ctx, "t", 5) stores an int
     * and savePref(ctx, "t", 5L) a long, and each can be read back only by loadPref or
     * loadPrefLong respectively.
     */
    public static void savePref(Context ctx, String key, long value) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uprefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean loadPrefBoolean(Context ctx, String key, boolean defaultValue) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        return uprefs.getBoolean(key, defaultValue);
    }

    public static void savePref(Context ctx, String key, boolean value) {
        SharedPreferences uprefs = ctx.getSharedPreferences("app-update-prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uprefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
