/*
 * List item click listener passed into each PageConfig. It forwards clicks to
 * SelectionController.onItemClick, which reads the item from the row's tag and opens the options
 * popup for it.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    private final SelectionController owner;

    private ItemClickForwarder(SelectionController owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(SelectionController owner) {
        return new ItemClickForwarder(owner);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long row) {
        owner.onItemClick(adapterView, view, position, row);
    }
}
