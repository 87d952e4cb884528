/*
 * Item-click listener that passes each AdapterView item click to the owning MainFragment's
 * onItemClick, with parent, view, position and id unchanged. Instances come only from create,
 * because the constructor is private.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickDelegate implements android.widget.AdapterView.OnItemClickListener {

    private final MainFragment owner;

    private ItemClickDelegate(MainFragment owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(MainFragment owner) {
        return new ItemClickDelegate(owner);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.onItemClick(parent, view, position, id);
    }

}
