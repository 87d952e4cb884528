/*
 * Bridges SearchExpandListener.CollapseListener to a MainFragment kept in a final field. The
 * fragment is fixed when create is called and cannot be swapped afterwards.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.MenuItem;

import me.dorvenor.airfrozen.support.widget.search.SearchExpandListener;

/**
 * When the search item collapses, that item is passed to MainFragment.onSearchCollapsed.
 */
final class MenuItemDelegate implements SearchExpandListener.CollapseListener {

    private final MainFragment owner;

    private MenuItemDelegate(MainFragment owner) {
        this.owner = owner;
    }

    public static SearchExpandListener.CollapseListener create(MainFragment owner) {
        return new MenuItemDelegate(owner);
    }

    @Override
    public void onCollapse(MenuItem searchItem) {
        owner.onSearchCollapsed(searchItem);
    }

}
