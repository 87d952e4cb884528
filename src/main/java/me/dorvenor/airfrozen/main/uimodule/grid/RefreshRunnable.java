/*
 * Wraps MainFragment.onReloadNeeded so the call can be posted or passed on as a Runnable.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

/**
 * Calls MainFragment.onReloadNeeded once the filtered grid is shown.
 */
final class RefreshRunnable implements Runnable {

    /**
     * The fragment whose reload this triggers.
     */
    private final MainFragment owner;

    private RefreshRunnable(MainFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(MainFragment owner) {
        return new RefreshRunnable(owner);
    }

    @Override
    public void run() {
        owner.onReloadNeeded();
    }
}
