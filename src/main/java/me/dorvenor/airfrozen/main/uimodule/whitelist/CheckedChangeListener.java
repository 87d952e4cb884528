/*
 * Forwards every checkbox change to the fragment's onItemToggled. AppListFragment creates one
 * instance and hands it to the loader as the check listener.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final AppListFragment fragment;

    private CheckedChangeListener(AppListFragment f) {
        fragment = f;
    }

    public static CompoundButton.OnCheckedChangeListener create(AppListFragment f) {
        return new CheckedChangeListener(f);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.onItemToggled(buttonView, isChecked);
    }

}
