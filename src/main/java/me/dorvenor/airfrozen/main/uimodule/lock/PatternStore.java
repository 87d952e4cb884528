/*
 * Stores the lock pattern in its own private SharedPreferences file as one string of cell numbers
 * joined by commas, e.g. [0, 1, 2, 5] as "0,1,2,5". The setup screen calls save and clear, and the
 * unlock screen checks drawings with matches.
 */
package me.dorvenor.airfrozen.main.uimodule.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import app.App2;

/**
 * Keeps the pattern's cell sequence (cell numbers joined by commas), beside the time PatternLockGate
 * records for the last right pattern.
 */
final class PatternStore {
    private static final String KEY_PATTERN = "pattern";

    /** A pattern must join at least this many dots. */
    static final int MIN_CELLS = 4;

    private PatternStore() {
    }

    private static SharedPreferences prefs() {
        return App2.appContext.getSharedPreferences("pattern_files", Context.MODE_PRIVATE);
    }

    static boolean hasPattern() {
        return prefs().getString(KEY_PATTERN, null) != null;
    }

    static boolean matches(List<Integer> cells) {
        // With no stored pattern, getString returns null and String.equals(null) is false, so
        // nothing matches until a pattern is saved.
        return TextUtils.join(",", cells).equals(prefs().getString(KEY_PATTERN, null));
    }

    static void save(List<Integer> cells) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // hasPattern call right after sees the new pattern.
        prefs().edit().putString(KEY_PATTERN, TextUtils.join(",", cells)).apply();
    }

    static void clear() {
        prefs().edit().remove(KEY_PATTERN).apply();
    }
}
