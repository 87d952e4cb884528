/*
 * Success listener for the pattern-unlock screen that tells Main to attach MainFragment once the
 * pattern is accepted.
 */
package me.dorvenor.airfrozen.main.uimodule;

import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

final class MainFragmentCallback implements PatternUnlockFragment.SuccessListener {

    private final Main main;

    private MainFragmentCallback(Main main) {
        this.main = main;
    }

    public static PatternUnlockFragment.SuccessListener create(Main main) {
        return new MainFragmentCallback(main);
    }

    @Override
    public void onSuccess() {
        main.showMainFragment();
    }
}
