/*
 * Stream consumer that casts each element to WhiteItem and puts it into the loader's items map by
 * package name. Any other element type fails the cast.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.WhiteItem;

final class ItemConsumer implements com.annimon.stream.function.Consumer {
    private final AppListLoader loader;

    private ItemConsumer(AppListLoader loader) {
        this.loader = loader;
    }

    public static com.annimon.stream.function.Consumer create(AppListLoader loader) {
        return new ItemConsumer(loader);
    }

    @Override
    public void accept(Object item) {
        loader.putItem((WhiteItem) item);
    }
}
