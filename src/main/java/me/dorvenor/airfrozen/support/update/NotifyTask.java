/*
 * Carries one UpdateInfo, possibly null, to an UpdateCallback; CheckTask posts it through
 * Dispatcher only when it has a callback.
 */
package me.dorvenor.airfrozen.support.update;

final class NotifyTask implements Runnable {
    private final UpdateChecker.UpdateCallback callback;
    private final UpdateChecker.UpdateInfo info;

    private NotifyTask(UpdateChecker.UpdateCallback callback, UpdateChecker.UpdateInfo info) {
        this.callback = callback;
        this.info = info;
    }

    public static Runnable create(UpdateChecker.UpdateCallback callback, UpdateChecker.UpdateInfo info) {
        return new NotifyTask(callback, info);
    }

    @Override
    public void run() {
        // Expects a non-null callback, which CheckTask's null checks guarantee before it creates
        // this task.
        callback.onResult(info);
    }
}
