/*
 * Preference screen for device admin and the Knox licence. onResume and every change call refresh,
 * which reads the admin state from EnterprisePolicyHelper and the key state from LicenseService
 * and rewrites the summaries, so the page shows what is stored rather than what was tapped. Taps
 * are routed through onPreferenceClicked, and the licence key field goes through
 * onPreferenceChange.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.widget.Toast;

import app.App2;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.core.mgmt.EnterprisePolicyHelper;
import me.dorvenor.airfrozen.main.service.handlers.LicenseService;
import me.dorvenor.airfrozen.support.BasePreferenceFragment;

/**
 * The Knox page: device-admin state and request (Main handles request code 1025), the licence key
 * the user types (saved encrypted by LicenseService) and its registration.
 */
public class AdminPrefsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.admin_prefs);
        findPreferenceById(R.string.key_license_key).setOnPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.admin_title);
        // Refreshing here also picks up an admin activation granted in the system dialog once the
        // user comes back.
        refresh();
    }

    private void refresh() {
        boolean active = EnterprisePolicyHelper.isAdminActive(App.appContext);
        boolean hasKey = LicenseService.hasKey();
        findPreferenceById(R.string.key_admin_state).setSummary(active ? R.string.admin_active : R.string.admin_inactive);
        findPreferenceById(R.string.key_license_key).setSummary(hasKey ? R.string.license_saved : R.string.license_missing);
        // Registration is offered only once a key is saved.
        findPreferenceById(R.string.key_license_register).setEnabled(hasKey);
    }

    @Override
    protected boolean onPreferenceClicked(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if (TextUtils.equals(key, getString(R.string.key_admin_state))) {
            // When admin is already active, the tap does nothing more but is still consumed.
            if (!EnterprisePolicyHelper.isAdminActive(App.appContext)) {
                App.tracker.trackEvent("setting_request_admin");
                EnterprisePolicyHelper.requestAdminActivation(getActivity(), 1025);
            }
            return true;
        } else if (TextUtils.equals(key, getString(R.string.key_license_register))) {
            // Captured before the background task starts, since the task may outlive the
            // fragment's attachment.
            final Activity activity = getActivity();
            // The check talks to the licence server, so it runs off the main thread; it shows its
            // own result toasts.
            App.taskExecutor.execute(() -> {
                LicenseService.verifyLicense(true);
                activity.runOnUiThread(() -> {
                    // The fragment may have been removed while the check ran, so refresh, which
                    // looks up this fragment's preferences, runs only while it is still added.
                    if (isAdded()) refresh();
                });
            });
            return true;
        }
        // Other keys are not handled here and fall through to the default handling.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // A null value is passed on as null.
            LicenseService.saveKey(newValue != null ? newValue.toString() : null);
        } catch (Exception e) {
            e.printStackTrace();
            App2.showToastResource(R.string.license_save_failed, Toast.LENGTH_LONG);
        }
        // Runs whether or not the save failed, so the summary shows what LicenseService now holds.
        refresh();
        // The key lives only where LicenseService keeps it.
        return false;
    }
}
