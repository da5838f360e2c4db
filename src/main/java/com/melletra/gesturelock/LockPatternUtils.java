/*
 * Keeps one gesture pattern for the app in private SharedPreferences, stored only as a hex SHA-1
 * digest of its cell sequence. saveLockPattern and checkPattern both go through hash, so a drawn
 * pattern matches only when it has the same cells in the same order. clearLock removes the stored
 * digest, and savedPatternExists reports whether one is there.
 */
package com.melletra.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melletra.gesturelock.view.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Saves, checks and clears the gesture pattern. Only a SHA-1 hash of the pattern is stored.
 */
public class LockPatternUtils {

    private static final String PREFS_NAME = "gesture_lock";
    private static final String KEY_PATTERN = "pattern_hash";

    private final SharedPreferences preferences;

    public LockPatternUtils(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every instance opens the same file by name,
        // so all of them see the same saved digest.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return whether a pattern is saved
     */
    public boolean savedPatternExists() {
        return !TextUtils.isEmpty(preferences.getString(KEY_PATTERN, null));
    }

    /**
     * Forgets the saved pattern.
     */
    public void clearLock() {
        preferences.edit().remove(KEY_PATTERN).commit();
    }

    /**
     * Saves the pattern, replacing any earlier one.
     */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        // commit writes before returning, so a checkPattern right after this sees the new digest.
        preferences.edit().putString(KEY_PATTERN, hash(pattern)).commit();
    }

    /**
     * @return whether the pattern equals the saved one (false when none is saved)
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = preferences.getString(KEY_PATTERN, null);
        // The null and empty checks run before hash, which would fail on a null list; with nothing
        // saved, every pattern is rejected.
        return !TextUtils.isEmpty(saved) && pattern != null && saved.equals(hash(pattern));
    }

    /** Each cell is one byte, row * 3 + column, in drawing order. */
    private static String hash(List<LockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Cells map to 0..8, e.g. row 1, column 2 gives 5; the order is kept, so the same dots
            // drawn in another order give a different digest.
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits and the 20-byte digest gives 40 characters.
                text.append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
