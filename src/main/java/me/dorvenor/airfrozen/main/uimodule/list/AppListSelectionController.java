/*
 * Builds the item list for the app selection screen. Package names from AppInfoManager.getPkgInfos
 * form an ignored set, and stored app infos outside that set go into the inherited items map,
 * keyed by package name. Installed packages are then converted with AppInfo.fromPackages against
 * that map. Those not in the ignored set are returned, sorted with ItemComparator.PLAIN.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.content.pm.PackageInfo;

import java.util.List;
import java.util.Set;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.support.update.ItemComparator;

/* package */ class AppListSelectionController extends SelectionController<AppInfo> {

    final AppListFragment fragment;

    /* package */ AppListSelectionController(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<AppInfo> loadItems(boolean showSystem) {
        // WhiteItem package names; any app in this set is left out of both the map and the result.
        final Set<String> ignored = (Set<String>) com.annimon.stream.Stream.of(AppInfoManager.getPkgInfos()).map(KeyMapper.getInstance()).collect(com.annimon.stream.Collectors.toSet());

        final List<AppInfo> appInfos = AppInfoManager.getAppInfos();
        // Fills items, which AppListFragment later reads to tell new selections from stored ones.
        com.annimon.stream.Stream.of(appInfos).filter(ExcludeSetPredicate.create(ignored)).forEach(MapPutConsumer.create(this));

        // The flag passed is 3 when showSystem is true and 1 otherwise.
        List<PackageInfo> packages = PackageUtils.filterPackages(App.appContext, showSystem ? 3 : 1);

        // Filter installed apps that in ignore list
        List<AppInfo> installedApps = AppInfo.fromPackages(packages, items);
        return (List<AppInfo>) com.annimon.stream.Stream.of(installedApps).filter(UncheckedSetPredicate.create(ignored)).sorted(ItemComparator.PLAIN).collect(com.annimon.stream.Collectors.toList());
    }

    /* package */ void putItem(AppInfo appInfo) {
        // Keyed by package name, so a later AppInfo with the same package replaces the earlier
        // one.
        items.put(appInfo.getPackageName(), appInfo);
    }

}
