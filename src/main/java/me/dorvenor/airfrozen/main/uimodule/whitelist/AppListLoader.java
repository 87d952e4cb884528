/*
 * Loads the white-list screen's rows. Stored white-list entries go into the inherited items map
 * first. Installed packages then become WhiteItem objects, and the list is sorted with the stored
 * entries on top.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.WhiteItem;
import me.dorvenor.airfrozen.main.uimodule.list.SelectionController;

class AppListLoader extends SelectionController<WhiteItem> {
    AppListLoader(AppListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final AppListFragment fragment;

    void putItem(WhiteItem item) {
        // A later item with the same package name replaces the earlier one.
        items.put(item.getPackageName(), item);
    }

    @Override
    protected List<WhiteItem> loadItems(boolean includeSystemApp) {
        com.annimon.stream.Stream.of(AppInfoManager.getPkgInfos()).forEach(ItemConsumer.create(this));
        // The package filter flags are 3 with system apps and 1 without. The items map also serves
        // as the comparator's checked set.
        return (List) com.annimon.stream.Stream.of(AppInfo.fromPackages(PackageUtils.filterPackages(
                App.appContext,
                (includeSystemApp ? 2 : 0) | 1),
                items, ItemFactory.getInstance()
        )).sorted(fragment.comparator.setCheckedNames(items))
                .collect(com.annimon.stream.Collectors.toList());
    }

}
