package me.dorvenor.airfrozen.main.uimodule.grid;

/**
 * Shared runnable with no state: shows the hint toast (MainFragment.showHintToast).
 */
final class ReloadRunnable implements Runnable {

    private static final ReloadRunnable INSTANCE = new ReloadRunnable();

    private ReloadRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        MainFragment.showHintToast();
    }
}
