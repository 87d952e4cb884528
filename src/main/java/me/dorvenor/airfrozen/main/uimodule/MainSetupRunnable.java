/*
 * Posted to the UI thread after a licence check passes; running it builds and shows Main's hint
 * popup.
 */
package me.dorvenor.airfrozen.main.uimodule;

final class MainSetupRunnable implements Runnable {

    private final Main main;

    private MainSetupRunnable(Main main) {
        this.main = main;
    }

    public static Runnable create(Main main) {
        return new MainSetupRunnable(main);
    }

    @Override
    public void run() {
        main.showHintPopup();
    }
}
