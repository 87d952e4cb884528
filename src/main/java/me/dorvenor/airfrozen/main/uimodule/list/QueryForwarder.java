/*
 * Search text listener bound by inflateMenu. Each change of the query text goes to onQueryChanged,
 * which hands it to the pager adapter's applyFilter.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.support.widget.search.SearchMenuBinder;

final class QueryForwarder implements SearchMenuBinder.QueryListener {
    private final SelectionController owner;

    private QueryForwarder(SelectionController owner) {
        this.owner = owner;
    }

    public static SearchMenuBinder.QueryListener create(SelectionController owner) {
        return new QueryForwarder(owner);
    }

    @Override
    public void onQueryChanged(String newText) {
        owner.onQueryChanged(newText);
    }
}
