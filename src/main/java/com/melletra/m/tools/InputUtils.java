/*
 * Validates password text with one regular expression whose two lookaheads require a digit and a
 * letter, so "abc123" passes while "abcdef", "abc 123" or null fail.
 */
package com.melletra.m.tools;

import android.text.TextUtils;

/**
 * Checks of typed passwords.
 */
public class InputUtils {

    /**
     * @return whether password has 6 to 16 characters, only letters and digits, and at least one
     * of each
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password)
                && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }
}
