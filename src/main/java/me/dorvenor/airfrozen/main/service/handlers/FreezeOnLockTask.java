/*
 * Deferred call to freezeLockedApps, posted by the lock service so the freeze runs on its handler
 * thread instead of the receiver's main thread.
 */
package me.dorvenor.airfrozen.main.service.handlers;

final class FreezeOnLockTask implements Runnable {

    private final FreezeOnLockService service;

    private FreezeOnLockTask(FreezeOnLockService service) {
        this.service = service;
    }

    public static Runnable create(FreezeOnLockService service) {
        return new FreezeOnLockTask(service);
    }

    @Override
    public void run() {
        service.freezeLockedApps();
    }

}
