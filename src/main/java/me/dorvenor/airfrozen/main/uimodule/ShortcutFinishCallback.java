package me.dorvenor.airfrozen.main.uimodule;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

final class ShortcutFinishCallback implements PatternUnlockFragment.SuccessListener {

    private final ShortcutHandleActivity activity;

    private ShortcutFinishCallback(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    public static PatternUnlockFragment.SuccessListener create(ShortcutHandleActivity activity) {
        return new ShortcutFinishCallback(activity);
    }

    @Override
    public void onSuccess() {
        activity.handleShortcutIntent();
    }
}
