package me.dorvenor.airfrozen.main.uimodule.lock;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.List;

import app.App2;

/**
 * Keeps the SHA-256 hash of the pattern's cell sequence, beside the time RefreshThrottle records
 * for the last right pattern.
 */
final class PatternStore {
    private static final String KEY_HASH = "hash";

    /** A pattern must join at least this many dots. */
    static final int MIN_CELLS = 4;

    private PatternStore() {
    }

    private static SharedPreferences prefs() {
        return App2.appContext.getSharedPreferences("pattern_files", Context.MODE_PRIVATE);
    }

    static String hash(List<Integer> cells) {
        try {
            byte[] seq = new byte[cells.size()];
            for (int i = 0; i < seq.length; i++) seq[i] = (byte) (int) cells.get(i);
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(seq)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean hasPattern() {
        return prefs().getString(KEY_HASH, null) != null;
    }

    static boolean matches(List<Integer> cells) {
        String stored = prefs().getString(KEY_HASH, null);
        return stored != null && stored.equals(hash(cells));
    }

    static void save(List<Integer> cells) {
        prefs().edit().putString(KEY_HASH, hash(cells)).apply();
    }

    static void clear() {
        prefs().edit().remove(KEY_HASH).apply();
    }
}
