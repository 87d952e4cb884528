/*
 * Handles a shortcut tap for one package: unfreeze the package, record the use, then start it.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;

final class ShortcutLaunchTask implements Runnable {

    private final String packageName;

    private ShortcutLaunchTask(String packageName) {
        this.packageName = packageName;
    }

    public static Runnable create(String packageName) {
        return new ShortcutLaunchTask(packageName);
    }

    @Override
    public void run() {
        // The order matters: the package is unfrozen before startPackage tries to launch it.
        FreezeManager.getInstance().unfreeze(packageName);
        AppInfoManager.recordUsageByPackage(packageName);
        PackageUtils.startPackage(packageName);
    }

}
