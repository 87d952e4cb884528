/*
 * Typed getters and setters over the default SharedPreferences, the same store the preference
 * screens write. Each value has a fixed default that applies until something writes it. Booleans
 * go through get and put, and resource keys are looked up on every call through key, so the Java
 * code and the XML share one string. Writes use apply, so a read right after a set already sees
 * the new value.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import app.App2;
import me.dorvenor.airfrozen.R;

/**
 * The app's settings, kept in the default SharedPreferences that the preference screens write.
 * A switch a user sets lives under the key of its preference in the XML; values no switch shows
 * (the freeze-on-lock flag and delay, whose list stores its label under its own key) use the
 * plain keys below.
 */
public class FreezeSettings {
    private static final String KEY_CHOOSE_SYS_MODE = "choose_sys_mode";
    private static final String KEY_FREEZE_ON_LOCK = "freeze_on_lock";
    private static final String KEY_TIME_TO_FREEZE_ON_LOCK = "time_to_freeze_on_lock";
    private static final String KEY_ENTERPRISE_SWITCH = "enterprise_switch";
    private static final String KEY_ADMIN_REQUESTED = "admin_requested";
    private static final String KEY_PATTERN_LOCK = "pattern_lock";

    /**
     * After a right pattern the lock is not asked again within this window.
     */
    private static final long PATTERN_GRACE_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private static SharedPreferences prefs() {
        // The default file of the app context, so every screen and service sees the same values.
        return PreferenceManager.getDefaultSharedPreferences(App2.appContext);
    }

    private static String key(int keyRes) {
        // Resolved on each call, so changing a key string in resources changes it for both the XML
        // and this class.
        return App2.getAppResources().getString(keyRes);
    }

    private static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        // apply writes in the background and returns nothing, so a failed disk write is not
        // reported to the caller.
        prefs().edit().putBoolean(key, value).apply();
    }

    /* hidden switch of the version row */

    public static boolean isChooseSysMode() {
        return get(KEY_CHOOSE_SYS_MODE, false);
    }

    public static void setChooseSysMode(boolean value) {
        put(KEY_CHOOSE_SYS_MODE, value);
    }

    /* freeze on screen lock (delay list) */

    public static boolean isFreezeOnLock() {
        return get(KEY_FREEZE_ON_LOCK, false);
    }

    public static void setFreezeOnLock(boolean value) {
        put(KEY_FREEZE_ON_LOCK, value);
    }

    /**
     * Minutes between screen off and the freeze; 0 is immediately.
     */
    public static int getTimeToFreezeOnLock() {
        // getInt throws ClassCastException if the key holds another type, so only
        // setTimeToFreezeOnLock, which writes an int, should write this key.
        return prefs().getInt(KEY_TIME_TO_FREEZE_ON_LOCK, 0);
    }

    public static void setTimeToFreezeOnLock(int minutes) {
        prefs().edit().putInt(KEY_TIME_TO_FREEZE_ON_LOCK, minutes).apply();
    }

    /* switches of the settings screen */

    public static boolean isNotFreezeFrontOnLock() {
        return get(key(R.string.cj), false);
    }

    public static void setNotFreezeFrontOnLock(boolean value) {
        put(key(R.string.cj), value);
    }

    public static boolean isFreezeOnQuit() {
        return get(key(R.string.ch), false);
    }

    public static void setFreezeOnQuit(boolean value) {
        put(key(R.string.ch), value);
    }

    /* Knox licence state, set by LicenseService */

    public static boolean isEnterpriseSwitch() {
        return get(KEY_ENTERPRISE_SWITCH, false);
    }

    public static void setEnterpriseSwitch(boolean value) {
        put(KEY_ENTERPRISE_SWITCH, value);
    }

    /* pattern lock (LockSettingsFragment) */

    /**
     * True while the pattern lock is on.
     */
    public static boolean isPatternLockEnabled() {
        // Reads only the flag; LockSettingsFragment also requires a stored pattern before it shows
        // the lock as on.
        return get(KEY_PATTERN_LOCK, false);
    }

    public static void setPatternLockEnabled(boolean value) {
        put(KEY_PATTERN_LOCK, value);
    }

    /**
     * Grace window in milliseconds after a right pattern.
     */
    public static long getPatternGraceMillis() {
        // A constant 60,000 ms; nothing here changes it.
        return PATTERN_GRACE_MILLIS;
    }

    /* device admin request of Main: asked once, later launches only hint */

    public static boolean shouldRequestAdmin() {
        // True until recordAdminRequest runs once; after that it stays false, since nothing here
        // resets the flag.
        return !get(KEY_ADMIN_REQUESTED, false);
    }

    public static void recordAdminRequest() {
        put(KEY_ADMIN_REQUESTED, true);
    }

    /* switches of MainPrefsFragment */

    public static boolean isExcludeFromRecents() {
        return get(key(R.string.key_exclude_from_recents), false);
    }

    /**
     * Badge on shortcut icons.
     */
    public static boolean isShortcutBadgeEnabled() {
        // Defaults to true, so the badge shows until the user turns the switch off.
        return get(key(R.string.key_shortcut_badge), true);
    }

    /**
     * Entrance animation of the grid.
     */
    public static boolean isEntranceAnimationEnabled() {
        return get(key(R.string.key_entrance_animation), true);
    }

    /**
     * Block of frequently used apps at the top of the grid.
     */
    public static boolean isFrequentBlockEnabled() {
        return get(key(R.string.key_frequent_block), true);
    }

    /**
     * Update check when the app starts.
     */
    public static boolean isUpdateOnLaunchEnabled() {
        return get(key(R.string.key_update_on_launch), true);
    }

    public static boolean isAutoAddToFreezeList() {
        // Unlike the switches above it, this one defaults to off.
        return get(key(R.string.key_auto_add_new_apps), false);
    }
}
