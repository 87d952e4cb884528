package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.WhiteItem;

/**
 * Carries one toggled item and its new check state to App.taskExecutor, so saving and thawing happen
 * outside the checkbox callback.
 */
final class ItemActionRunnable implements Runnable {

    private final AppListFragment fragment;
    private final WhiteItem item;
    private final boolean checked;

    private ItemActionRunnable(AppListFragment f, WhiteItem item, boolean checked) {
        fragment = f;
        this.item = item;
        this.checked = checked;
    }

    public static Runnable create(AppListFragment f, WhiteItem item, boolean checked) {
        return new ItemActionRunnable(f, item, checked);
    }

    @Override
    public void run() {
        fragment.toggleItem(item, checked);
    }

}
