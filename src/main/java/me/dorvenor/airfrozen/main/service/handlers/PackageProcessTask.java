/*
 * Carries a newly added package name to the service's handler thread and calls processPackage
 * there. The install-time lookup and the list save therefore run on that thread, not in
 * onStartCommand.
 */
package me.dorvenor.airfrozen.main.service.handlers;

final class PackageProcessTask implements Runnable {

    private final PackageAddedService service;
    private final String packageName;

    private PackageProcessTask(PackageAddedService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    public static Runnable create(PackageAddedService service, String packageName) {
        return new PackageProcessTask(service, packageName);
    }

    @Override
    public void run() {
        service.processPackage(packageName);
    }

}
