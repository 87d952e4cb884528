/*
 * Carries an admin-activation request code into the task executor; when run there, it calls
 * Main.onAdminGranted with that code so the licence check happens off the UI thread.
 */
package me.dorvenor.airfrozen.main.uimodule;

final class MainResultRunnable implements Runnable {

    private final int requestCode;
    private final Main main;

    private MainResultRunnable(Main main, int requestCode) {
        this.main = main;
        this.requestCode = requestCode;
    }

    public static Runnable create(Main main, int requestCode) {
        return new MainResultRunnable(main, requestCode);
    }

    @Override
    public void run() {
        main.onAdminGranted(requestCode);
    }
}
