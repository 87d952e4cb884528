/*
 * Holds the SettingsFragment so that the update check can reach it: onResult forwards whatever
 * UpdateChecker delivers to showUpdateResult, which chooses the dialog.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import me.dorvenor.airfrozen.support.update.UpdateChecker;
import me.dorvenor.airfrozen.support.update.UpdateChecker.UpdateCallback;

/**
 * Passes the update check result, possibly null, to the fragment's dialog step.
 */
final class UpdateCheckCallback implements UpdateChecker.UpdateCallback {
    private final SettingsFragment owner;

    private UpdateCheckCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    public static UpdateCallback create(SettingsFragment owner) {
        return new UpdateCheckCallback(owner);
    }

    @Override
    public void onResult(UpdateChecker.UpdateInfo info) {
        // A null result is passed on unchanged; handling it is left to showUpdateResult.
        owner.showUpdateResult(info);
    }
}
