package me.dorvenor.airfrozen.main.uimodule.settings;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;
import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment.SuccessListener;

/**
 * Runs after a successful pattern unlock and opens the lock settings through the fragment.
 */
final class HelpCallback implements PatternUnlockFragment.SuccessListener {
    private final SettingsFragment owner;

    private HelpCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    public static SuccessListener create(SettingsFragment owner) {
        return new HelpCallback(owner);
    }

    @Override
    public void onSuccess() {
        owner.showHelpDialog();
    }
}
