/*
 * A single shared list factory that gives each list a new AppListAdapter. AppListFragment installs
 * it on the loader's adapter holder when the fragment is constructed.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.uimodule.list.AppPagerAdapter;
import me.dorvenor.airfrozen.main.uimodule.list.ItemAdapter;

final class AdapterFactory implements AppPagerAdapter.ListFactory {

    private static final AdapterFactory instance = new AdapterFactory();

    private AdapterFactory() { }

    public static AppPagerAdapter.ListFactory getInstance() {
        return instance;
    }

    @Override
    public ItemAdapter create() {
        return new AppListAdapter();
    }

}
