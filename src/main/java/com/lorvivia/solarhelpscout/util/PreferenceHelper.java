package com.lorvivia.solarhelpscout.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. A missing string reads as
 * "" and a missing int as 0.
 */
public class PreferenceHelper {

    /**
     * Every call opens the same file by this name, so all screens share the same values.
     */
    private static final String PREFERENCES_NAME = "solar_help_scout";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but the next get on any thread sees the new
        // value at once.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key read the same, so 0 cannot mark a value as unset.
        return preferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
