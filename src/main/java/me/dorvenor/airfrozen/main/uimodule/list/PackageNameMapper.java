/*
 * Shared function that maps an AppInfo to its package name, used to turn app lists into package
 * lists for FreezeManager.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class PackageNameMapper implements com.annimon.stream.function.Function {
    private static final PackageNameMapper sMapper = new PackageNameMapper();
    private PackageNameMapper() {}
    public static com.annimon.stream.function.Function getInstance() {
        return sMapper;
    }
    @Override
    public Object apply(Object o) {
        // Any element that is not an AppInfo throws ClassCastException.
        return ((AppInfo) o).getPackageName();
    }
}
