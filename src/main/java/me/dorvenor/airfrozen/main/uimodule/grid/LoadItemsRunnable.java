/*
 * Runnable bound to one MainFragment whose run calls loadItems on it, so item loading can be
 * handed to code that runs Runnables.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

final class LoadItemsRunnable implements Runnable {

    private final MainFragment owner;

    private LoadItemsRunnable(MainFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(MainFragment owner) {
        return new LoadItemsRunnable(owner);
    }

    @Override
    public void run() {
        owner.loadItems();
    }

}
