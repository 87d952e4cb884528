/*
 * Ends the shortcut flow through ShortcutHandleActivity.exitShortcut when the pattern unlock
 * fragment calls onDismiss on its cancel listener.
 */
package me.dorvenor.airfrozen.main.uimodule;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

final class ShortcutCancelCallback implements PatternUnlockFragment.CancelListener {

    private final ShortcutHandleActivity activity;

    private ShortcutCancelCallback(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    public static PatternUnlockFragment.CancelListener create(ShortcutHandleActivity activity) {
        return new ShortcutCancelCallback(activity);
    }

    @Override
    public void onDismiss() {
        activity.exitShortcut();
    }
}
