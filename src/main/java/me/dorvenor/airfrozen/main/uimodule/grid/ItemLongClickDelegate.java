/*
 * Long-click listener that forwards parent, view, position and id to the owning MainFragment's
 * onItemLongClick and returns its result, so the fragment decides whether the long press is
 * consumed. Instances come only from create.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickDelegate implements android.widget.AdapterView.OnItemLongClickListener {

    private final MainFragment owner;

    private ItemLongClickDelegate(MainFragment owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemLongClickListener create(MainFragment owner) {
        return new ItemLongClickDelegate(owner);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return owner.onItemLongClick(parent, view, position, id);
    }

}
