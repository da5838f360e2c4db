/*
 * Persists the login in private SharedPreferences: the user as Gson JSON under one key and the uid
 * as a token under another. saveUser writes both, clear removes both, and getUser and getToken
 * read them back independently. A null user passed to saveUser becomes a logout, so callers never
 * need a separate path for that case.
 */
package com.melletra.m.provider.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melletra.m.model.User;

/**
 * Keeps the logged-in user in SharedPreferences (as Gson JSON), so the login survives restarts.
 */
public class UserCache {

    /**
     * Changing this name or either key would orphan every stored login.
     */
    private static final String PREFS_NAME = "user_cache";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    /**
     * @return the cached user, or null when nobody is logged in
     */
    public static User getUser(Context context) {
        // A null default plus the empty check means a missing or empty entry returns null.
        String json = prefs(context).getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Stored JSON that no longer parses is treated as logged out; the bad entry stays until
        // the next save or clear.
        try {
            return new Gson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Caches the user. The session token is the user id, which the request header AUTHOR-STR
     * carries.
     */
    public static void saveUser(Context context, User user) {
        // Saving null is the same as logging out.
        if (user == null) {
            clear(context);
            return;
        }
        // commit writes synchronously before returning, so the login is on disk even if the
        // process ends right after. A null uid passed to putString acts as a remove, so getToken
        // then returns null.
        prefs(context).edit()
                .putString(KEY_USER, new Gson().toJson(user))
                .putString(KEY_TOKEN, user.getUid())
                .commit();
    }

    /**
     * Logs out: forgets user and token.
     */
    public static void clear(Context context) {
        // Removes both keys in one commit so user and token never get out of step.
        prefs(context).edit().remove(KEY_USER).remove(KEY_TOKEN).commit();
    }

    /**
     * @return the token of the cached login, or null
     */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /**
     * Checks only that the token is non-empty; for example, a user saved with uid "" stores "",
     * which fails here.
     */
    public static boolean isValidToken(String token) {
        return !TextUtils.isEmpty(token);
    }

    /**
     * @return whether user is a logged-in user (it has a user id)
     */
    public static boolean isLoggedIn(User user) {
        // Both null and a uid-less user count as logged out.
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context lets callers pass any Context, including a
        // finishing Activity, and still reach the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
