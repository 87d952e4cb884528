/*
 * Stateless singleton stream function used by applyToChecked and freezeAll. It maps a grid item to
 * its package name by casting it to AppInfo, so a Folder or placeholder would throw
 * ClassCastException.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import com.annimon.stream.function.Function;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class PackageNameMapper implements Function {
    private static final PackageNameMapper INSTANCE = new PackageNameMapper();

    private PackageNameMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        ParcelableModel item = (ParcelableModel) o;
        return ((AppInfo) item).getPackageName();
    }
}
