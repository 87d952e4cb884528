/*
 * Decides whether an action behind the pattern lock may run at once or must first pass a
 * PatternUnlockFragment. The time of the last check is kept under "last" in the "pattern_files"
 * prefs. requireUnlock only reads that time and recordPatternCheck is the only writer shown, so a
 * grace window begins only after a caller records a check.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import app.App2;
import app.util.Prefs;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.HostActivity;

public class PatternLockGate {

    /**
     * Uses force=false, so a recent check can skip the unlock screen.
     */
    public static final PatternUnlockFragment requireUnlock(
            HostActivity host,
            PatternUnlockFragment.SuccessListener successListener,
            PatternUnlockFragment.CancelListener cancelListener
    ) {
        return requireUnlock(host, successListener, cancelListener, false);
    }

    public static final PatternUnlockFragment requireUnlock(
            HostActivity host,
            PatternUnlockFragment.SuccessListener successListener,
            PatternUnlockFragment.CancelListener cancelListener,
            boolean force
    ) {
        // Both skip paths call onSuccess right away and return null, so callers must handle a null
        // fragment.
        if (!FreezeSettings.isPatternLockEnabled()) {
            successListener.onSuccess();
            return null;
        }

        // With force true and the lock enabled, the unlock screen is always shown, however recent
        // the last check was.
        if (!force) {
            // skip the unlock screen while the last check is still recent enough
            Prefs prefs = Prefs.open(App2.appContext, "pattern_files");
            long last = prefs.getLong("last");
            // getPatternGraceMillis is read as a window in milliseconds. Example: a check 30000 ms
            // ago with a 60000 window skips the unlock screen.
            if (System.currentTimeMillis() - last
                    <= FreezeSettings.getPatternGraceMillis()) {
                successListener.onSuccess();
                return null;
            }
        }

        // The fragment goes into the container R.id.j. Success and cancel then arrive through the
        // listeners, and the cancel listener is used only on this path.
        return host.showFragment(
                new PatternUnlockFragment(), R.id.j, null
        ).setSuccessListener(successListener).setCancelListener(cancelListener);
    }

    /**
     * Stores the time that requireUnlock compares against when force is false.
     */
    public static final void recordPatternCheck() {
        Prefs prefs = Prefs.open(App2.appContext, "pattern_files");
        prefs.putLong("last", System.currentTimeMillis());
    }

}
