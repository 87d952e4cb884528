/*
 * Forwards preference changes to SettingsFragment.onOptionChanged together with a granted flag
 * captured when the listener is built, so a grant made afterwards is seen only when
 * setupExitSwitch builds a new listener on the next resume.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class ToggleChangeListener implements OnPreferenceChangeListener {
    private final SettingsFragment owner;
    private final boolean granted;

    private ToggleChangeListener(SettingsFragment owner, boolean granted) {
        this.owner = owner;
        this.granted = granted;
    }

    public static OnPreferenceChangeListener create(SettingsFragment owner, boolean granted) {
        return new ToggleChangeListener(owner, granted);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return owner.onOptionChanged(granted, preference, newValue);
    }
}
