/*
 * Second, delayed step after a package is saved to the list. processPackage posts it with a 500 ms
 * delay, and it calls onPackageReady, which sends the app-list update and creates the shortcut.
 */
package me.dorvenor.airfrozen.main.service.handlers;

final class PackageReadyTask implements Runnable {

    private final PackageAddedService service;
    private final String packageName;

    private PackageReadyTask(PackageAddedService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    public static Runnable create(PackageAddedService service, String packageName) {
        return new PackageReadyTask(service, packageName);
    }

    @Override
    public void run() {
        service.onPackageReady(packageName);
    }

}
