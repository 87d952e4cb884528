package me.dorvenor.airfrozen.main.uimodule.grid;

import com.a.a.a.c_2;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * A shared, stateless mapper. Every input must be an AppInfo, or the cast throws
 * ClassCastException.
 */
final class PackageNameMapper implements c_2 {
    private static final PackageNameMapper INSTANCE = new PackageNameMapper();

    private PackageNameMapper() {
    }

    public static c_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        ParcelableModel item = (ParcelableModel) o;
        return ((AppInfo) item).getPackageName();
    }
}
