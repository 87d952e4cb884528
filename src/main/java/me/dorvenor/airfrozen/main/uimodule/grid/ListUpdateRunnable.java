package me.dorvenor.airfrozen.main.uimodule.grid;

import java.util.List;

/**
 * Runs the chosen multi-select action on the checked packages through MainFragment.onBatchResult.
 */
final class ListUpdateRunnable implements Runnable {

    private final MainFragment owner;
    private final int action;
    private final List packages;

    private ListUpdateRunnable(MainFragment owner, int action, List packages) {
        this.owner = owner;
        this.action = action;
        this.packages = packages;
    }

    public static Runnable create(MainFragment owner, int action, List packages) {
        return new ListUpdateRunnable(owner, action, packages);
    }

    @Override
    public void run() {
        owner.onBatchResult(action, packages);
    }
}
