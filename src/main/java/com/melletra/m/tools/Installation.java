/*
 * Looks up one application meta-data entry from the manifest and returns it as text. Non-string
 * entries are converted with String.valueOf, so a numeric value comes back as its digits. A
 * missing bundle, a missing key, a null value or a failed package lookup all give null.
 */
package com.melletra.m.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the install's manifest data.
 */
public class Installation {

    /**
     * @return the application meta-data value of key (for example "UMENG_CHANNEL") as text, or
     * null when it is absent
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
