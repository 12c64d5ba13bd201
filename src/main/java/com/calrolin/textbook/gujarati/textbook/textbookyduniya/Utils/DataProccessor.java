/*
 * Stores and reads int, string and boolean values in the private "Textbook" SharedPreferences file
 * through static methods. They all use a static Context set only by the constructor, so an
 * instance must exist before any call or they throw NullPointerException, and each new instance
 * replaces the Context for every caller. Writes use apply(), which updates memory at once and disk
 * in the background.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataProccessor {
    public static final String PREFS_NAME = "Textbook";
    private static Context context;

    public DataProccessor(Context context) {
        DataProccessor.context = context;
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Shares one key space with setBannerId and the other setters: writing a key as one type and
     * reading it with another type's getter throws ClassCastException.
     */
    public static void setStr(String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getStr(String key) {
        // An absent key yields the literal "defValue", not null, so it cannot be told apart from a
        // stored "defValue".
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "defValue");
    }

    public static void setBool(String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBool(String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBannerId(String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    // Falls back to the AdMob sample banner unit when nothing is stored
    public static String getBannerId(String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "ca-app-pub-3940256099942544/6300978111");
    }
}
