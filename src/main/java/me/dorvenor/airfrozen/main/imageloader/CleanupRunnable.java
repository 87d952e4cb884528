/*
 * Runnable posted by CleanupScheduler that calls back into its owner's runCleanup when it fires.
 */
package me.dorvenor.airfrozen.main.imageloader;

final class CleanupRunnable implements Runnable {
    private final CleanupScheduler owner;

    private CleanupRunnable(CleanupScheduler owner) {
        this.owner = owner;
    }

    public static Runnable create(CleanupScheduler owner) {
        return new CleanupRunnable(owner);
    }

    @Override
    public void run() {
        owner.runCleanup();
    }
}
