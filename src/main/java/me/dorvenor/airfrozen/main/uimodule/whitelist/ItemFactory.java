/*
 * A single shared factory that makes new empty WhiteItem objects. AppListLoader passes it to
 * AppInfo.fromPackages when building the list.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.WhiteItem;

final class ItemFactory implements AppInfo.Factory {

    private static final ItemFactory instance = new ItemFactory();

    private ItemFactory() { }

    public static AppInfo.Factory getInstance() {
        return instance;
    }

    @Override
    public AppInfo create() {
        return new WhiteItem();
    }

}
