/*
 * Stream consumer that sorts AppInfo items into two caller-owned lists, system packages into one
 * and all others into the other. buildItemLists runs it over the loaded items and then makes one
 * page from each list.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.model.AppInfo;

final class PartitionConsumer implements com.annimon.stream.function.Consumer {
    private final List sysApps;
    private final List userApps;

    private PartitionConsumer(List sysApps, List userApps) {
        this.sysApps = sysApps;
        this.userApps = userApps;
    }

    public static com.annimon.stream.function.Consumer create(List sysApps, List userApps) {
        return new PartitionConsumer(sysApps, userApps);
    }

    @Override
    public void accept(Object item) {
        AppInfo app = (AppInfo) (item);
        // The split is decided per item by PackageUtils.isSystemPackage. Each item lands in
        // exactly one list, and input order is kept within each list.
        if (PackageUtils.isSystemPackage(App.appContext, app.getPackageName())) {
            sysApps.add(app);
        }
        else {
            userApps.add(app);
        }
    }
}
