/*
 * Shows the extra switches from main_prefs. The preference framework saves each switch to the
 * default SharedPreferences under its key, and FreezeSettings reads it from there.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import android.os.Bundle;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.support.BasePreferenceFragment;

/**
 * More settings: the switches FreezeSettings reads that no other screen sets. Each switch is
 * stored under its XML key, where FreezeSettings reads it.
 */
public class MainPrefsFragment extends BasePreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_prefs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, as on the other screens.
        setTitleRes(R.string.more_settings_title);
    }
}
