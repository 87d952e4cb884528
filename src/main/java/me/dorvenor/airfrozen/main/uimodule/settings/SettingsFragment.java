/*
 * Builds a settings screen from a preference XML resource and keeps it in step with
 * FreezeSettings: each onResume rebinds the lock delay list, the two permission-gated switches and
 * the status and info summaries from stored state. Clicks arrive in onPreferenceClicked, which
 * matches the preference key against string resources and either writes a setting, opens an
 * outside app or link, or replaces this fragment with another screen. Change listeners and
 * callbacks are created with this fragment as their owner, and the package-private methods near
 * the end are the entry points the shown listeners call. The version entry also keeps a tap
 * counter that starts an update check and flips a hidden mode.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import app.App2;
import app.util.AppInfo;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.IntentUtils;
import app.util.StatusBarUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.core.mgmt.EnterprisePolicyHelper;
import me.dorvenor.airfrozen.main.service.handlers.LicenseService;
import me.dorvenor.airfrozen.main.uimodule.Navigator;
import me.dorvenor.airfrozen.main.uimodule.list.AppListFragment;
import me.dorvenor.airfrozen.main.uimodule.grid.PatternLockGate;
import me.dorvenor.airfrozen.main.uimodule.lock.LockSettingsFragment;
import me.dorvenor.airfrozen.main.uimodule.web.WebPageFragment;
import me.dorvenor.airfrozen.support.AppLauncher;
import me.dorvenor.airfrozen.support.BasePreferenceFragment;
import me.dorvenor.airfrozen.support.HostActivity;
import me.dorvenor.airfrozen.support.update.UpdateChecker;

public class SettingsFragment extends BasePreferenceFragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    public static SettingsFragment newInstance(Bundle args) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts taps on the version entry for onVersionTapped; it is only ever incremented, so it
     * restarts at zero only with a new fragment instance.
     */
    private int clickCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.g);
        Preference preference = findPreferenceById(R.string.cp);
        // Joins four strings with newlines and a trailing ellipsis; this is set once in onCreate,
        // and onResume never rewrites this summary.
        preference.setSummary(App2.getString2(R.string.bi) + '\n' + App2.getString2(R.string.am) + '\n' + App2.getString2(R.string.an) + '\n' + App2.getString2(R.string.k) + '\n' + ". . .");
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.b);
        // Any exception while rebinding is printed and swallowed, so a missing or mistyped
        // preference leaves the screen partly bound instead of failing onResume.
        try {
            refreshPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPreferences() {
        bindPreferences();
        setupInfoSummaries();
    }

    @Override
    protected boolean onPreferenceClicked(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // A preference without a key returns false, so the click is reported as not handled.
        if (TextUtils.isEmpty(key)) return false;
        if (TextUtils.equals(key, getString(R.string.ch))) {
            boolean isChecked = ((SwitchPreference) preference).isChecked();
            FreezeSettings.setFreezeOnQuit(isChecked);
            App.tracker.trackEvent(isChecked ? "setting_freeze_on_exit_on" : "setting_freeze_on_exit_off");
        } else if (TextUtils.equals(key, getString(R.string.cj))) {
            boolean isChecked = ((SwitchPreference) preference).isChecked();
            FreezeSettings.setNotFreezeFrontOnLock(isChecked);
            App.tracker.trackEvent(isChecked ? "setting_not_freeze_front_on" : "setting_not_freeze_front_off");
        } else if (TextUtils.equals(key, getString(R.string.cc))) {
            onVersionTapped();
        } else if (TextUtils.equals(key, getString(R.string.cm))) {
            Navigator.rateApp(getActivity());
        } else if (TextUtils.equals(key, getString(R.string.d2))) {
            openWeibo();
        } else if (TextUtils.equals(key, getString(R.string.c5))) {
            WebPageFragment fragment = WebPageFragment.newInstance("http://site.example/AirFrozen/about", preference.getTitle().toString());
            replaceWithFragment(fragment, "BrowserFragment");
        } else if (TextUtils.equals(key, getString(R.string.cw))) {
            IntentUtils.openJoinGroup("21IsIl9HARKxXa7xJYZifw5UIk0V9Qh4", App.appContext);
        } else if (TextUtils.equals(key, getString(R.string.cf))) {
            openDonatePage(preference);
        } else if (TextUtils.equals(key, getString(R.string.cd))) {
            replaceWithFragment(AppListFragment.newInstance(null), AppListFragment.TAG);
        } else if (TextUtils.equals(key, getString(R.string.d4))) {
            replaceWithFragment(me.dorvenor.airfrozen.main.uimodule.whitelist.AppListFragment.newInstance(null), "WhiteFragment");
        } else if (TextUtils.equals(key, getString(R.string.cq))) {
            PatternLockGate.requireUnlock((HostActivity) getActivity(), LockSettingsCallback.create(this), null, true);
        } else if (TextUtils.equals(key, getString(R.string.ck))) {
            replaceWithFragment(new AdminPrefsFragment(), null);
        } else if (TextUtils.equals(key, getString(R.string.cp))) {
            replaceWithFragment(new MainPrefsFragment(), null);
        } else {
            return false;
        }
        return true;
    }

    private void openDonatePage(Preference preference) {
        App.tracker.trackEvent("setting_click_donate");
        // Thanks to short-circuiting, the second Alipay call runs only if the first returned true;
        // the web page is shown when either returns false.
        if (AppLauncher.openAlipayDefault(App.appContext) && AppLauncher.openAlipayDonate(App.appContext)) {
            return;
        }
        // The default locale's language code decides the page: one containing "zh" gets the first
        // URL, any other language the PayPal one.
        String url = Locale.getDefault().getLanguage().contains("zh")
                ? "http://site.example/donate"
                : "https://www.paypal.me/exampleuser/2";
        WebPageFragment fragment = WebPageFragment.newInstance(url, preference.getTitle().toString());
        replaceWithFragment(fragment, "BrowserFragment");
    }

    private void bindPreferences() {
        setupDelayPreference();
        setupBackgroundSwitch();
        setupExitSwitch();
        setupStatusSummary();
    }

    private void setupDelayPreference() {
        // -1 is the entry that turns freezing on lock off, since DelayChangeListener disables the
        // setting for negative values; the rest are shown as a number with a unit suffix, except
        // 0, which has its own label.
        int[] values = new int[]{-1, 0, 1, 5, 10};
        ListPreference timeout = (ListPreference) findPreferenceById(R.string.ci);
        String unitSuffix = " " + App.appContext.getString(R.string.ao);
        String[] entries = new String[values.length];
        // With freezing on lock off, time becomes -1 and index 0 is selected. Stored delays above
        // 10 are clamped to 10, so 20 selects index 4; a stored value not in the list, such as 3,
        // matches nothing and leaves index 0.
        int time = FreezeSettings.isFreezeOnLock() ? FreezeSettings.getTimeToFreezeOnLock() : values[0];
        int valueIndex = 0;
        time = time > values[values.length - 1] ? values[values.length - 1] : time;
        for (int i = 0; i < entries.length; i++) {
            int val = values[i];
            // The labels double as entry values, so DelayChangeListener maps a picked label back
            // to its number by position; the labels must stay distinct for that lookup to work.
            entries[i] = val == -1 ? getString(R.string.p) : val == 0 ? getString(R.string.ad) : val + unitSuffix;
            if (time == val) {
                valueIndex = i;
            }
        }
        timeout.setEntries(entries);
        timeout.setEntryValues(entries);
        timeout.setValueIndex(valueIndex);
        // The list is enabled only when the selected entry is not the first one.
        timeout.setEnabled(valueIndex > 0);
        timeout.setOnPreferenceChangeListener(DelayChangeListener.create(entries, values));
    }

    private void setupBackgroundSwitch() {
        boolean isChecked = FreezeSettings.isNotFreezeFrontOnLock();
        // Before Lollipop no usage-stats grant is checked, so granted is true there.
        boolean granted = !DeviceUtils.isLollipop() || DeviceUtils.hasUsageStatsPermission(App.appContext);
        SwitchPreference state = (SwitchPreference) findPreferenceById(R.string.cj);

        state.setChecked(isChecked);
        // The HTML warning summary appears only when the option is on but the grant is missing;
        // any other combination gets the plain summary.
        if (!granted && isChecked) {
            state.setSummary(Html.fromHtml(getString(R.string.a7)));
        } else {
            state.setSummary(getString(R.string.a8));
        }
        Preference.OnPreferenceChangeListener listener = PermissionChangeListener.create(this);
        state.setOnPreferenceChangeListener(listener);
    }

    private void setupExitSwitch() {
        boolean freezeOnQuit = FreezeSettings.isFreezeOnQuit();
        // The accessibility state is read once here and captured in the listener, so a grant made
        // later is seen only when this runs again on the next resume.
        boolean granted = DeviceUtils.isAccessibilityEnabled(App2.appContext);
        SwitchPreference switchPref = (SwitchPreference) findPreferenceById(R.string.ch);

        Preference.OnPreferenceChangeListener listener = ToggleChangeListener.create(this, granted);
        switchPref.setOnPreferenceChangeListener(listener);
        // The switch shows checked only when the stored setting is on and accessibility is
        // enabled; the stored value itself is not changed here.
        switchPref.setChecked(freezeOnQuit && granted);
        switchPref.setSummary(Html.fromHtml(getString(!granted ? R.string.a4 : R.string.a5)));
    }

    private void setupStatusSummary() {
        Preference status = findPreferenceById(R.string.ck);
        PreferenceCategory more = (PreferenceCategory) findPreferenceById(R.string.cb);
        // With the enterprise SDK available, the summary shows the license state in bold, in the
        // accent color when a key exists and red otherwise; without it the entry is removed from
        // its category.
        if (EnterprisePolicyHelper.isEnterpriseSdkAvailable()) {
            boolean hasKey = LicenseService.hasKey();
            int color = hasKey ? App.accentColor : 0xffff0000;
            String text = App2.getString2(hasKey ? R.string.af : R.string.ai, new Object[0]);
            status.setSummary(FileUtils.toHtmlText("<b>" + FileUtils.toColorHtml(text, color) + "</b>"));
        } else if (status != null) {
            more.removePreference(status);
        }
    }

    private void setupInfoSummaries() {
        PreferenceCategory info = (PreferenceCategory) findPreferenceById(R.string.c9);
        Preference link = findPreferenceById(R.string.c5);
        boolean cn = Locale.getDefault().getLanguage().contains("zh");
        // The link entry is removed for any locale whose language code does not contain "zh".
        if (!cn) info.removePreference(link);
        Preference version = findPreferenceById(R.string.cc);
        version.setSummary(AppInfo.getVersionName(getActivity()));
        Preference rate = findPreferenceById(R.string.cm);
        rate.setSummary(Html.fromHtml(getString(R.string.b9)));
    }

    private void openWeibo() {
        try {
            // A false return is turned into an exception so that it and any failure from openLink
            // share one fallback: opening the web profile URL.
            if (!AppLauncher.openWeiboDefault(App.appContext)) {
                throw new AppLauncher.LauncherException("com.sina.weibo");
            }
            IntentUtils.openLink(getActivity(), "sinaweibo://userinfo?uid=1234567890", false);
        } catch (Exception e) {
            IntentUtils.openUrl(getActivity(), "http://weibo.com/exampleuser");
        }
    }

    /**
     * Tap 1 calls checkForUpdate, tap 2 does nothing, and taps 3–7 toast the remaining count
     * (tap 3 shows 5). Tap 8 flips the mode, and later taps do nothing. The count lives in this
     * instance, so recreating the fragment resets it.
     */
    private void onVersionTapped() {
        clickCount++;
        if (clickCount == 1) {
            checkForUpdate();
        } else if (clickCount >= 3 && clickCount <= 8) {
            boolean flag = FreezeSettings.isChooseSysMode();
            if (clickCount == 8) {
                FreezeSettings.setChooseSysMode(!flag);
                int messageId = !flag ? R.string.bt : R.string.bs;
                Toast.makeText(App.appContext, messageId, Toast.LENGTH_LONG).show();
                App.tracker.trackEvent(!flag ? "setting_system_app_enabled" : "setting_system_app_disabled");
            } else {
                // The remaining count is 8 minus the taps so far, so tap 7 shows 1; which message
                // is used depends on the mode before it flips.
                String message = getString(flag ? R.string.bl : R.string.bk,
                        String.valueOf(8 - clickCount));
                Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkForUpdate() {
        // The result goes to an UpdateCheckCallback created with this fragment as owner.
        UpdateChecker.checkUpdate(App.appContext, true, UpdateCheckCallback.create(this));
    }

    void showLockSettings() {
        // Swaps in LockSettingsFragment with no tag; package-private so same-package callbacks can
        // reach it.
        replaceWithFragment(new LockSettingsFragment(), null);
    }

    void showUpdateResult(UpdateChecker.UpdateInfo info) {
        // A null info counts as no update.
        boolean update = info != null && info.getHasUpdate();
        Activity activity = getActivity();
        int messageId = update ? R.string.as : R.string.ar;
        // The dialog is shown only when an update exists and the activity is still alive; in every
        // other case a long toast with the matching message is used instead.
        if (!StatusBarUtils.isActivityAlive(getActivity()) || !update) {
            Toast.makeText(App.appContext, messageId, Toast.LENGTH_LONG).show();
            return;
        }
        DialogUtils.createBuilder(activity)
                .setTitle(R.string.l)
                .setMessage(R.string.aq)
                .setPositiveButton(android.R.string.yes, UpdateConfirmListener.create(this, info))
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    void onUpdateConfirmed(UpdateChecker.UpdateInfo info, DialogInterface dialogInterface, int i) {
        try {
            // The store page is tried first; only if that throws is the URL from info opened.
            Navigator.rateApp(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            IntentUtils.openUrl(App.appContext, info.getUrl());
        }
    }

    boolean onPermissionToggle(Preference preference, Object newValue) {
        // This is the same grant test as setupBackgroundSwitch, but run at change time, so it sees
        // a grant made since the screen was bound.
        boolean granted = !DeviceUtils.isLollipop() || DeviceUtils.hasUsageStatsPermission(App.appContext);
        // The change is rejected only when the grant is missing, the option is being turned on,
        // and opening the settings page did not throw.
        if (!granted && (boolean) newValue) {
            try {
                DeviceUtils.openUsageAccessSettings(getActivity());
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Always accepts the change. Turning the option on while granted (captured at bind time) is
     * false opens the accessibility settings, and any exception from that is printed and ignored;
     * for example granted false and newValue true opens settings and still returns true.
     */
    boolean onOptionChanged(boolean granted, Preference preference, Object newValue) {
        // The cast assumes the switch passes a Boolean; any other type would throw.
        boolean toChecked = (boolean) newValue;
        if (toChecked && !granted) {
            try {
                DeviceUtils.openAccessibilitySettings(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
