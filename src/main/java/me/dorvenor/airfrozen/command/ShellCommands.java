package me.dorvenor.airfrozen.command;

import me.dorvenor.airfrozen.App;

public class ShellCommands {

    /**
     * Read once at class load, so this class must not be touched before App2.attachBaseContext
     * sets appContext. Holds the id of the user the app runs as (its uid / 100000) as decimal text.
     */
    private static final String userId = String.valueOf(App.appContext.getApplicationInfo().uid / 100000);

    public static String disableUserCommand(String pkgName) {
        // For "com.x" and uid 10050 (user 0) this gives: pm disable-user --user 0 "com.x"
        return "pm disable-user --user {user_id} \"{pkg_name}\"".replace("{pkg_name}", pkgName).replace("{user_id}", userId);
    }

    public static String enableCommand(String pkgName) {
        return "pm enable \"{pkg_name}\"".replace("{pkg_name}", pkgName).replace("{user_id}", userId);
    }

    public static String uninstallCommand(String pkgName) {
        return "pm uninstall \"{pkg_name}\"".replace("{pkg_name}", pkgName);
    }

    public static String forceStopCommand(String pkgName) {
        return "am force-stop \"{pkg_name}\"".replace("{pkg_name}", pkgName);
    }
}
