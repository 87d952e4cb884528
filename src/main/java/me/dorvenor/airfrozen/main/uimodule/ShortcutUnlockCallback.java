/*
 * Continues the shortcut through ShortcutHandleActivity.handleShortcutIntent after a successful
 * unlock. PatternLockGate can also call it immediately when no unlock is needed.
 */
package me.dorvenor.airfrozen.main.uimodule;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

final class ShortcutUnlockCallback implements PatternUnlockFragment.SuccessListener {

    private final ShortcutHandleActivity activity;

    private ShortcutUnlockCallback(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    public static PatternUnlockFragment.SuccessListener create(ShortcutHandleActivity activity) {
        return new ShortcutUnlockCallback(activity);
    }

    @Override
    public void onSuccess() {
        activity.handleShortcutIntent();
    }
}
