/*
 * Carries one window-change event's package, class and home flag from onStartCommand to the
 * service's handler thread, where run hands them to handleActivityChange. The values are captured
 * when the task is created, so a later change to the service's home flag does not affect a task
 * already queued.
 */
package me.dorvenor.airfrozen.main.service.handlers;

final class AccessibilityEventTask implements Runnable {

    private final AccessibilityEventService module;
    private final String packageName;
    private final String className;
    private final boolean fromHome;

    private AccessibilityEventTask(AccessibilityEventService module, String packageName, String className, boolean fromHome) {
        this.module = module;
        this.packageName = packageName;
        this.className = className;
        this.fromHome = fromHome;
    }

    public static Runnable create(AccessibilityEventService module, String packageName, String className, boolean fromHome) {
        return new AccessibilityEventTask(module, packageName, className, fromHome);
    }

    @Override
    public void run() {
        module.handleActivityChange(packageName, className, fromHome);
    }

}
