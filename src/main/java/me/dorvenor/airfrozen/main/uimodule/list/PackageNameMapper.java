package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

/**
 * Stateless shared mapper from AppInfo to its package name. Any other input throws
 * ClassCastException.
 */
final class PackageNameMapper implements com.a.a.a.c_2 {
    private static final PackageNameMapper sMapper = new PackageNameMapper();
    private PackageNameMapper() {}
    public static com.a.a.a.c_2 getInstance() {
        return sMapper;
    }
    @Override
    public Object a(Object o) {
        return ((AppInfo) o).getPackageName();
    }
}
