/*
 * Keeps a root view and sets itself as that view's tag, so a later getTag() returns the holder;
 * child views are looked up by id.
 */
package me.dorvenor.airfrozen.support;

import android.view.View;

public class ViewHolder {

    View view;

    public ViewHolder(View view) {
        this.view = view;
        this.view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

}
