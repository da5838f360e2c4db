/*
 * Stores app-wide boolean switches in the private preferences file "app_settings", reached through
 * the context of EsunApplication.getInstance() so callers need no Context. This file is separate
 * from the one VersionUtils uses, so the same key in both holds two independent values.
 */
package com.melletra.m.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.melletra.m.EsunApplication;

/**
 * App-wide switches (for example "BOOLEAN_ON", the gesture lock) in the app's own preferences.
 */
public class SharePreferenceUtils {

    private static final String PREFS_NAME = "app_settings";

    /**
     * @return the stored switch, false when it was never set
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // commit writes to storage before returning, so a read right after sees the new value.
        prefs().edit().putBoolean(key, value).commit();
    }

    private static SharedPreferences prefs() {
        return EsunApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
