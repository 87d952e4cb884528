/*
 * Runnable bound to one MainFragment whose run calls its updateFrozenHint, so that refresh can be
 * handed to any API that takes a Runnable.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

final class FrozenHintRunnable implements Runnable {

    private final MainFragment owner;

    private FrozenHintRunnable(MainFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(MainFragment owner) {
        return new FrozenHintRunnable(owner);
    }

    @Override
    public void run() {
        owner.updateFrozenHint();
    }

}
