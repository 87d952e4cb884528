/*
 * Runnable bound to one MainFragment whose run calls that fragment's onFrozenChanged, so the
 * callback can be passed anywhere a plain Runnable is taken.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

final class FrozenChangedRunnable implements Runnable {

    private final MainFragment owner;

    private FrozenChangedRunnable(MainFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(MainFragment owner) {
        return new FrozenChangedRunnable(owner);
    }

    @Override
    public void run() {
        owner.onFrozenChanged();
    }

}
