/*
 * Runnable bound to one MainFragment whose run calls onRefreshRequest on it, so a refresh request
 * can travel as a plain Runnable.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

final class RefreshRequestRunnable implements Runnable {

    private final MainFragment owner;

    private RefreshRequestRunnable(MainFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(MainFragment owner) {
        return new RefreshRequestRunnable(owner);
    }

    @Override
    public void run() {
        owner.onRefreshRequest();
    }

}
