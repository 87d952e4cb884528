package me.dorvenor.airfrozen.main.uimodule.settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.text.TextUtils;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.service.FrozenService;

/**
 * Turns a chosen list label back into its delay value by position in entries, and tells
 * FrozenService so the lock receiver follows it.
 */
final class DelayChangeListener implements OnPreferenceChangeListener {
    private final String[] entries;
    private final int[] values;

    private DelayChangeListener(String[] entries, int[] values) {
        this.entries = entries;
        this.values = values;
    }

    public static OnPreferenceChangeListener create(String[] entries, int[] values) {
        return new DelayChangeListener(entries, values);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        for (int index = 0; index < entries.length; index++) {
            String value = entries[index];
            String newStringValue = String.valueOf(newValue);
            // Labels are compared as strings; a newValue matching no entry changes nothing yet is
            // still accepted.
            if (TextUtils.equals(newStringValue, value)) {
                int val = values[index];
                preference.setEnabled(val >= 0);
                FreezeSettings.setFreezeOnLock(val >= 0);
                // -1 turns freeze-on-lock off and keeps the previous time.
                if (val >= 0) FreezeSettings.setTimeToFreezeOnLock(val);
                // The lock receiver follows the new setting.
                FrozenService.start(App.appContext, new Intent("ACTION_FREEZE_ON_LOCKED_CHANGE"));
                break;
            }
        }
        return true;
    }
}
