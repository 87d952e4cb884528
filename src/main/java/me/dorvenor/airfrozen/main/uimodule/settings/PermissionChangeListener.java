/*
 * Forwards each change of the preference it is attached to to SettingsFragment.onPermissionToggle,
 * whose boolean result decides whether the new value is kept.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class PermissionChangeListener implements OnPreferenceChangeListener {
    private final SettingsFragment owner;

    private PermissionChangeListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public static OnPreferenceChangeListener create(SettingsFragment owner) {
        return new PermissionChangeListener(owner);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return owner.onPermissionToggle(preference, newValue);
    }
}
