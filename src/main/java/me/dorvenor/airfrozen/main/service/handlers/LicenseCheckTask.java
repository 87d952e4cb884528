/*
 * A single shared, stateless runnable that loads the stored key and passes it to activateLicense;
 * LicenseService posts it to run on its handler thread.
 */
package me.dorvenor.airfrozen.main.service.handlers;

final class LicenseCheckTask implements Runnable {
    private static final LicenseCheckTask INSTANCE = new LicenseCheckTask();

    private LicenseCheckTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }


    @Override
    public void run() {
        LicenseService.activateLicense(LicenseService.loadKey());
    }

}
