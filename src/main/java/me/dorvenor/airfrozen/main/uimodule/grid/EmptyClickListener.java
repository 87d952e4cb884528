/*
 * Click handler for the grid's empty-state view. A click calls MainFragment.showFragment, which
 * opens AppListFragment in the host activity.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    private final MainFragment fragment;

    private EmptyClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MainFragment fragment) {
        return new EmptyClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.showFragment();
    }
}
