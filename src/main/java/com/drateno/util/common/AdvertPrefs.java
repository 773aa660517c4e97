/*
 * Wraps one private SharedPreferences file with string and int getters and setters; a missing key
 * reads as an empty string or 0.
 */
package com.drateno.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads SDK's own SharedPreferences: stored errors, splash counts, the app version.
 */
public final class AdvertPrefs {

    private static final String NAME = "drateno_advert";

    private AdvertPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, so the same prefs return the value at once even
        // before it reaches disk.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
