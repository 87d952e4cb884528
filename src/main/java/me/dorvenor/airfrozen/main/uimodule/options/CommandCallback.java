package me.dorvenor.airfrozen.main.uimodule.options;

import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Starts the package named by command as soon as any result arrives, whatever isRoot or result
 * hold.
 */
final class CommandCallback implements ResultListener {

    private final String command;

    private CommandCallback(String command) {
        this.command = command;
    }

    public static ResultListener of(String command) {
        return new CommandCallback(command);
    }

    @Override
    public void onResult(boolean isRoot, String[] result) {
        PackageUtils.startPackage(this.command);
    }
}
