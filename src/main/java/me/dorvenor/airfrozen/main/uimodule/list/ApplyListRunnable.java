/*
 * Posted by applyVisibility. When run, it hands the built page list and the loading view back to
 * SelectionController.applyPages, which installs the pages and hides the loading view.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.view.View;

import java.util.List;

final class ApplyListRunnable implements Runnable {
    private final SelectionController owner;
    private final List items;
    private final View view;

    private ApplyListRunnable(SelectionController owner, List items, View view) {
        this.owner = owner;
        this.items = items;
        this.view = view;
    }

    public static Runnable create(SelectionController owner, List items, View view) {
        return new ApplyListRunnable(owner, items, view);
    }

    @Override
    public void run() {
        owner.applyPages(items, view);
    }
}
