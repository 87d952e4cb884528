/*
 * Wraps a call to MainFragment.onLoaded together with a follow-up action, so the call can be
 * posted as a Runnable.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

/**
 * Calls MainFragment.onLoaded with the action to run once the grid is refreshed.
 */
final class RunOnUiRunnable implements Runnable {

    private final MainFragment owner;
    /**
     * Passed to onLoaded as given, null included.
     */
    private final Runnable endAction;

    private RunOnUiRunnable(MainFragment owner, Runnable endAction) {
        this.owner = owner;
        this.endAction = endAction;
    }

    public static Runnable create(MainFragment owner, Runnable endAction) {
        return new RunOnUiRunnable(owner, endAction);
    }

    @Override
    public void run() {
        owner.onLoaded(endAction);
    }
}
