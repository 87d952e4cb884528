/*
 * Checked-change listener that forwards every toggle, with its button and state, to the fragment's
 * package-private onSwitchToggled.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.widget.CompoundButton;

final class CheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AppListFragment fragment;
    private CheckListener(AppListFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Returns the listener typed as the interface, so callers depend only on that type.
     */
    public static CompoundButton.OnCheckedChangeListener create(AppListFragment fragment) {
        return new CheckListener(fragment);
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.onSwitchToggled(compoundButton, isChecked);
    }
}
