/*
 * A single shared instance is enough, since calling the static MainFragment.showHintToast needs no
 * captured values.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

/**
 * Shared runnable with no state: shows the hint toast (MainFragment.showHintToast).
 */
final class FrozenToastRunnable implements Runnable {

    private static final FrozenToastRunnable INSTANCE = new FrozenToastRunnable();

    private FrozenToastRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        MainFragment.showHintToast();
    }
}
