/*
 * Collapse callback handed to SearchMenuBinder by inflateMenu, alongside QueryForwarder for text
 * changes. It holds only the controller it reports to.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.view.MenuItem;

import me.dorvenor.airfrozen.support.widget.search.SearchExpandListener;

/**
 * When the search view collapses, calls onSearchCollapsed, which clears the page filter.
 */
final class MenuActionListener implements SearchExpandListener.CollapseListener {
    private final SelectionController owner;

    private MenuActionListener(SelectionController owner) {
        this.owner = owner;
    }

    public static SearchExpandListener.CollapseListener create(SelectionController owner) {
        return new MenuActionListener(owner);
    }

    @Override
    public void onCollapse(MenuItem item) {
        owner.onSearchCollapsed(item);
    }
}
