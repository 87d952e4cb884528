/*
 * Stateless stream function that maps whitelist items to their package names; one shared instance
 * serves every caller.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.WhiteItem;

/**
 * Maps a WhiteItem to its package name. Any other input throws ClassCastException.
 */
final class PackageNameMapper implements com.annimon.stream.function.Function {

    private static final PackageNameMapper instance = new PackageNameMapper();

    private PackageNameMapper() { }

    public static com.annimon.stream.function.Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object v) {
        // A null element passes the cast, so getPackageName then throws NullPointerException.
        return ((WhiteItem) v).getPackageName();
    }

}
