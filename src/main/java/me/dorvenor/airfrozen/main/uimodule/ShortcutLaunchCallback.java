package me.dorvenor.airfrozen.main.uimodule;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

final class ShortcutLaunchCallback implements PatternUnlockFragment.CancelListener {

    private final ShortcutHandleActivity activity;

    private ShortcutLaunchCallback(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    public static PatternUnlockFragment.CancelListener create(ShortcutHandleActivity activity) {
        return new ShortcutLaunchCallback(activity);
    }

    @Override
    public void onDismiss() {
        activity.updateBackButton();
    }
}
