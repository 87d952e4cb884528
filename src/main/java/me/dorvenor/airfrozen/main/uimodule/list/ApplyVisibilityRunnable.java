/*
 * Posted to the main handler by setupTabs. Running it calls applyVisibility, which loads and
 * partitions the items, so loading waits until setupTabs has shown the loading view and returned.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.view.View;

final class ApplyVisibilityRunnable implements Runnable {
    private final SelectionController owner;
    private final boolean checked;
    private final View view;

    private ApplyVisibilityRunnable(SelectionController owner, boolean checked, View view) {
        this.owner = owner;
        this.checked = checked;
        this.view = view;
    }

    public static Runnable create(SelectionController owner, boolean checked, View view) {
        return new ApplyVisibilityRunnable(owner, checked, view);
    }

    @Override
    public void run() {
        owner.applyVisibility(checked, view);
    }
}
