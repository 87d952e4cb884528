/*
 * Forwards floating button clicks to the fragment's onFabClick, which saves the selection and
 * leaves the screen.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import android.view.View;

final class FabClickListener implements View.OnClickListener {
    private final AppListFragment fragment;

    private FabClickListener(AppListFragment f) {
        fragment = f;
    }

    public static View.OnClickListener create(AppListFragment f) {
        return new FabClickListener(f);
    }

    @Override
    public void onClick(View v) {
        fragment.onFabClick(v);
    }

}
