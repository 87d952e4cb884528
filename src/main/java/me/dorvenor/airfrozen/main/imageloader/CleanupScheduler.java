/*
 * Runs a cleanup callback once after a delay. start posts the shared task through Dispatcher, and
 * stop removes it while it is still pending. When the task runs, it clears the running flag, calls
 * the callback and requests garbage collection.
 */
package me.dorvenor.airfrozen.main.imageloader;

import java.util.concurrent.TimeUnit;

import app.task.Dispatcher;

import me.dorvenor.airfrozen.App;

public class CleanupScheduler {
    private boolean running;
    /**
     * One task object is reused, so stop removes exactly what start posted.
     */
    private Runnable cleanupTask = CleanupRunnable.create(this);
    private Runnable onCleanup;

    public CleanupScheduler(Runnable onCleanup) {
        this.onCleanup = onCleanup;
    }

    private void cleanup() {
        App.logMessage(CleanupScheduler.class.getSimpleName(), "onCleanup");
        running = false;
        if (onCleanup != null) onCleanup.run();
        Runtime.getRuntime().gc();
    }

    public void stop() {
        if (running) {
            App.logMessage(CleanupScheduler.class.getSimpleName(), "stop");
            Dispatcher.removeCallbacks(cleanupTask);
            running = false;
        }
    }

    public void start(boolean inBackground) {
        running = true;
        // In the background the cleanup waits 30000 ms, during which stop can still cancel it; in
        // the foreground it is posted with no delay.
        long delay = inBackground ? TimeUnit.SECONDS.toMillis(30) : 0;
        Dispatcher.postDelayed(cleanupTask, delay);
        App.logMessage(CleanupScheduler.class.getSimpleName(), "start");
    }

    void runCleanup() {
        cleanup();
    }

}
