/*
 * Stream consumer that puts each AppInfo into the controller's items map through putItem.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class MapPutConsumer implements com.annimon.stream.function.Consumer {
    private final AppListSelectionController loader;
    private MapPutConsumer(AppListSelectionController loader) {
        this.loader = loader;
    }
    public static com.annimon.stream.function.Consumer create(AppListSelectionController loader) {
        return new MapPutConsumer(loader);
    }
    @Override
    public void accept(Object o) {
        // A later item with the same package name overwrites the entry already in the map.
        this.loader.putItem((AppInfo) o);
    }
}
