/*
 * Runnable that calls the fragment's refreshList; toggleItem posts it to the main thread after its
 * executor work.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

final class SortRunnable implements Runnable {
    private final AppListFragment fragment;

    private SortRunnable(AppListFragment f) {
        fragment = f;
    }

    public static Runnable create(AppListFragment f) {
        return new SortRunnable(f);
    }

    @Override
    public void run() {
        fragment.refreshList();
    }
}
