/*
 * Query listener holding one MainFragment that passes each changed search query, unchanged, to its
 * onQueryChanged; instances are made only through create, since the constructor is private.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.support.widget.search.SearchMenuBinder;

final class StringDelegate implements SearchMenuBinder.QueryListener {

    private final MainFragment owner;

    private StringDelegate(MainFragment owner) {
        this.owner = owner;
    }

    public static SearchMenuBinder.QueryListener create(MainFragment owner) {
        return new StringDelegate(owner);
    }

    @Override
    public void onQueryChanged(String query) {
        owner.onQueryChanged(query);
    }

}
