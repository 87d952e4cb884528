/*
 * Binds one update result to a dialog button: create captures the fragment and the UpdateInfo from
 * the check, and onClick forwards them, with the dialog and the button, to onUpdateConfirmed.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import me.dorvenor.airfrozen.support.update.UpdateChecker;

/**
 * Keeps the update info from the check so that the positive button can pass it to onUpdateConfirmed
 * for the URL fallback.
 */
final class UpdateConfirmListener implements OnClickListener {
    private final SettingsFragment owner;
    /**
     * Fixed at creation, so each new result needs a new listener.
     */
    private final UpdateChecker.UpdateInfo info;

    private UpdateConfirmListener(SettingsFragment owner, UpdateChecker.UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public static OnClickListener create(SettingsFragment owner, UpdateChecker.UpdateInfo info) {
        return new UpdateConfirmListener(owner, info);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is passed on, so onUpdateConfirmed can tell which button was pressed if
        // this listener is set on more than one.
        owner.onUpdateConfirmed(info, dialog, which);
    }
}
