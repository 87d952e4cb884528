/*
 * Posted by LvlService so that creating the license checker runs on its handler thread rather than
 * in onStartCommand.
 */
package me.dorvenor.airfrozen.main.service.handlers;

final class LvlCheckTask implements Runnable {

    private final LvlService service;

    private LvlCheckTask(LvlService service) {
        this.service = service;
    }

    public static Runnable create(LvlService service) {
        return new LvlCheckTask(service);
    }

    @Override
    public void run() {
        service.startChecking();
    }

}
