/*
 * Holds a MainFragment, an action id and a package list so the batch can run later as a Runnable.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import java.util.List;

/**
 * Runs the chosen multi-select action on the checked packages through MainFragment.runBatchAction.
 */
final class BatchActionRunnable implements Runnable {

    private final MainFragment owner;
    private final int actionId;
    /**
     * A raw List; its items go to runBatchAction untouched.
     */
    private final List packages;

    private BatchActionRunnable(MainFragment owner, int actionId, List packages) {
        this.owner = owner;
        this.actionId = actionId;
        this.packages = packages;
    }

    public static Runnable create(MainFragment owner, int actionId, List packages) {
        return new BatchActionRunnable(owner, actionId, packages);
    }

    @Override
    public void run() {
        owner.runBatchAction(actionId, packages);
    }
}
