package me.dorvenor.airfrozen.main.uimodule.options;

import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Starts the package named by packageName as soon as any result arrives, whatever frozen or packages
 * hold.
 */
final class CommandCallback implements ResultListener {

    private final String packageName;

    private CommandCallback(String packageName) {
        this.packageName = packageName;
    }

    public static ResultListener of(String packageName) {
        return new CommandCallback(packageName);
    }

    @Override
    public void onResult(boolean frozen, String[] packages) {
        PackageUtils.startPackage(this.packageName);
    }
}
