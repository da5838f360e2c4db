/*
 * Reads the installed version name, compares dotted version strings numerically, and keeps
 * version-related boolean flags in the private preferences file "version", which is separate from
 * the file SharePreferenceUtils uses.
 */
package com.melletra.m.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App version helpers and the version-related flags (such as "isNeedGuide").
 */
public class VersionUtils {

    private static final String PREFS_NAME = "version";

    /**
     * @return the installed versionName, "" when unknown
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be unset in the manifest, so null is turned into "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9").
     *
     * @return whether remoteVersion is newer than currentVersion
     */
    public static boolean needsUpdate(String currentVersion, String remoteVersion) {
        if (remoteVersion == null || remoteVersion.trim().length() == 0) {
            return false;
        }
        // A null current version splits into one empty part that reads as 0, so any remote version
        // with a positive part counts as newer.
        String[] current = (currentVersion == null ? "" : currentVersion.trim()).split("\\.");
        String[] remote = remoteVersion.trim().split("\\.");
        // The shorter list is padded with zeros, so "1.2" against "1.2.0" compares equal and gives
        // false.
        int length = Math.max(current.length, remote.length);
        for (int i = 0; i < length; i++) {
            int c = i < current.length ? versionPart(current[i]) : 0;
            int r = i < remote.length ? versionPart(remote[i]) : 0;
            // The first differing part decides: "1.9" against "1.10" compares 9 with 10 and
            // returns true.
            if (r != c) {
                return r > c;
            }
        }
        return false;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /** Leading digits of part, 0 when there are none. */
    private static int versionPart(String part) {
        int end = 0;
        // Only leading digits count, so "0-beta" reads as 0 and "3rc1" as 3.
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            // A digit run too long for an int reads as the largest int, so that part still
            // compares as very large.
            return Integer.MAX_VALUE;
        }
    }
}
