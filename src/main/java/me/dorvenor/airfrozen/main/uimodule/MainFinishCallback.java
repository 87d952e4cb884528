/*
 * Cancel listener for the pattern-unlock screen: when the user dismisses it without unlocking,
 * Main finishes itself.
 */
package me.dorvenor.airfrozen.main.uimodule;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

final class MainFinishCallback implements PatternUnlockFragment.CancelListener {

    private final Main main;

    private MainFinishCallback(Main main) {
        this.main = main;
    }

    public static PatternUnlockFragment.CancelListener create(Main main) {
        return new MainFinishCallback(main);
    }

    @Override
    public void onDismiss() {
        main.exitMain();
    }
}
