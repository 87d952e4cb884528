package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.WhiteItem;

/**
 * Puts each stored item into the loader's map by package name. Non-WhiteItem input throws
 * ClassCastException.
 */
final class ItemConsumer implements com.a.a.a.b_2 {
    private final AppListLoader loader;

    private ItemConsumer(AppListLoader loader) {
        this.loader = loader;
    }

    public static com.a.a.a.b_2 create(AppListLoader loader) {
        return new ItemConsumer(loader);
    }

    @Override
    public void a(Object item) {
        loader.putItem((WhiteItem) item);
    }
}
