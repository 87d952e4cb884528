package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.WhiteItem;

/**
 * Carries one toggled item to App.executor, so saving and freezing happen outside the checkbox
 * callback.
 */
final class ItemActionRunnable implements Runnable {

    private final AppListFragment fragment;
    private final WhiteItem item;

    private ItemActionRunnable(AppListFragment f, WhiteItem item) {
        fragment = f;
        this.item = item;
    }

    public static Runnable create(AppListFragment f, WhiteItem item) {
        return new ItemActionRunnable(f, item);
    }

    @Override
    public void run() {
        fragment.toggleItem(item);
    }

}
