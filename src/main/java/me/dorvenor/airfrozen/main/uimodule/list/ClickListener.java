/*
 * Click listener that passes every click, with its view, to the fragment's onFabClick.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private final AppListFragment fragment;
    private ClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }
    public static View.OnClickListener create(AppListFragment fragment) {
        return new ClickListener(fragment);
    }
    @Override
    public void onClick(View view) {
        // Nothing is done here besides the forward.
        fragment.onFabClick(view);
    }
}
