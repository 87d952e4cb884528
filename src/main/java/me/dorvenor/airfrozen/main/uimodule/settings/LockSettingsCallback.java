/*
 * Connects the unlock screen back to settings: SettingsFragment hands this to
 * PatternUnlockFragment, and only a right pattern calls onSuccess, which opens the lock settings.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;
import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment.SuccessListener;

/**
 * Runs after a successful pattern unlock and opens the lock settings through the fragment.
 */
final class LockSettingsCallback implements PatternUnlockFragment.SuccessListener {
    private final SettingsFragment owner;

    private LockSettingsCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    public static SuccessListener create(SettingsFragment owner) {
        return new LockSettingsCallback(owner);
    }

    @Override
    public void onSuccess() {
        // Not called on cancel, so the lock settings open only after a right pattern.
        owner.showLockSettings();
    }
}
