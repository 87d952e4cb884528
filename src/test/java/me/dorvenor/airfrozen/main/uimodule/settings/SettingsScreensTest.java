/*
 * Exercises the settings screens inside Main. Switches and list preferences are tapped through
 * their list rows, and their effect is read back from FreezeSettings. The version row is checked
 * against a local feed server and against no server at all. The about row's web page is followed
 * through a recreate, and the admin and licence rows are checked against LicenseService. Screens
 * are shown again with show() whenever rows must be rebuilt from stored values, and the default
 * locale is restored after each test because one test changes it.
 */
package me.dorvenor.airfrozen.main.uimodule.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.enterprise.EnterpriseDeviceManager;
import app.util.AppInfo;
import feed.UpdateFeedServer;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.service.handlers.LicenseService;
import me.dorvenor.airfrozen.main.uimodule.Main;
import me.dorvenor.airfrozen.main.uimodule.web.WebPageFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so restoreLocale can undo the locale the about test sets, which would otherwise carry
     * into later tests in the same process.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void startMain() {
        // no update check of its own while a test checks through the version row
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_update_on_launch), false).apply();
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows the fragment in the main container and idles, so its view and preference list exist
     * before the test touches them; the same instance is returned.
     */
    private <T extends Fragment> T show(T fragment) {
        main.showFragment(fragment, R.id.j, null);
        idle();
        return fragment;
    }

    private <T extends Preference> T pref(PreferenceFragment f, int keyRes) {
        // The cast goes to whatever type the caller assigns; a key missing from the screen gives
        // null, which one test relies on to see that a row was removed.
        return (T) f.findPreference(app.getString(keyRes));
    }

    /** A tap on the preference's row of the list. */
    private void click(PreferenceFragment f, int keyRes) {
        PreferenceScreen screen = f.getPreferenceScreen();
        Preference target = pref(f, keyRes);
        ListView list = f.getView().findViewById(android.R.id.list);
        // The row is found by identity in the root adapter, and an AssertionError follows when the
        // preference is not on the screen at all.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == target) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + target);
    }

    private void setUsageAccess(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage stats app op for this app's own uid and package, the access the front-app
        // switch is tested with and without.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void switchesWriteFreezeSettingsAndShowAgainOnReturn() {
        // keys and reads are parallel arrays: reads[i] is the getter for keys[i]. Each switch must
        // start in its stored state, and a tap must flip the stored value.
        int[] keys = {R.string.key_exclude_from_recents, R.string.key_shortcut_badge, R.string.key_entrance_animation,
                R.string.key_frequent_block, R.string.key_update_on_launch, R.string.key_auto_add_new_apps};
        BooleanSupplier[] reads = {FreezeSettings::isExcludeFromRecents, FreezeSettings::isShortcutBadgeEnabled,
                FreezeSettings::isEntranceAnimationEnabled, FreezeSettings::isFrequentBlockEnabled,
                FreezeSettings::isUpdateOnLaunchEnabled, FreezeSettings::isAutoAddToFreezeList};
        MainPrefsFragment more = show(new MainPrefsFragment());
        for (int i = 0; i < keys.length; i++) {
            boolean before = reads[i].getAsBoolean();
            assertEquals(before, ((SwitchPreference) pref(more, keys[i])).isChecked());
            click(more, keys[i]);
            assertEquals(!before, reads[i].getAsBoolean());
        }
        // A new fragment rebuilds every switch from storage, so matching checks prove that the
        // taps were saved and not only shown.
        more = show(new MainPrefsFragment());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(reads[i].getAsBoolean(), ((SwitchPreference) pref(more, keys[i])).isChecked());
        }

        // Usage access and this app's accessibility service are granted before the rows
        // R.string.cj and R.string.ch are tapped, and both taps are expected to turn their
        // settings on.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.main.service.SysAccessibilityService");
        SettingsFragment settings = show(SettingsFragment.newInstance(null));
        click(settings, R.string.cj);
        click(settings, R.string.ch);
        assertTrue(FreezeSettings.isNotFreezeFrontOnLock());
        assertTrue(FreezeSettings.isFreezeOnQuit());
        settings = show(SettingsFragment.newInstance(null));
        assertTrue(((SwitchPreference) pref(settings, R.string.cj)).isChecked());
        assertTrue(((SwitchPreference) pref(settings, R.string.ch)).isChecked());
    }

    @Test
    public void withoutUsageAccessTheFrontAppSwitchAsksToTurnOnButTurnsOff() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        SettingsFragment settings = show(SettingsFragment.newInstance(null));
        // Without usage access, the tap sends the user to the usage access settings but leaves the
        // setting off.
        click(settings, R.string.cj);
        assertFalse(FreezeSettings.isNotFreezeFrontOnLock());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Even with the setting forced on beforehand, a tap without access leaves it off and its
        // switch unchecked.
        FreezeSettings.setNotFreezeFrontOnLock(true);
        settings = show(SettingsFragment.newInstance(null));
        click(settings, R.string.cj);
        assertFalse(FreezeSettings.isNotFreezeFrontOnLock());
        assertFalse(((SwitchPreference) pref(settings, R.string.cj)).isChecked());
    }

    private void choose(ListPreference delay, int index) {
        // The dialog is opened by clicking R.id.a5 in a freshly built row view, then the item at
        // index is picked from its list.
        delay.getView(null, null).findViewById(R.id.a5).performClick();
        ((AlertDialog) delay.getDialog()).getListView().performItemClick(null, index, index);
        // the item click dismisses through a post on the dialog's window
        delay.getDialog().dismiss();
        // Idling runs the dismissal, where the chosen value is stored and its listeners fire.
        idle();
    }

    @Test
    public void delayListTurnsFreezeOnLockOnWithItsMinutesAndTellsTheService() {
        SettingsFragment settings = show(SettingsFragment.newInstance(null));
        ListPreference delay = pref(settings, R.string.ci);
        // off greys the row, but its value still opens the list
        assertFalse(delay.isEnabled());
        // Picking index 3 must turn freeze on lock on with 5 minutes, even though the row started
        // disabled.
        choose(delay, 3);
        assertTrue(FreezeSettings.isFreezeOnLock());
        assertEquals(5, FreezeSettings.getTimeToFreezeOnLock());
        boolean told = false;
        // Drains every started service intent, since other services may have been started too, and
        // needs at least one with the freeze-on-lock change action.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            told |= "ACTION_FREEZE_ON_LOCKED_CHANGE".equals(i.getAction());
        }
        assertTrue(told);

        settings = show(SettingsFragment.newInstance(null));
        delay = pref(settings, R.string.ci);
        assertEquals(3, delay.findIndexOfValue(delay.getValue()));
        // Index 0 turns freeze on lock off but leaves the stored minutes at 5, so the earlier
        // delay survives.
        choose(delay, 0);
        assertFalse(FreezeSettings.isFreezeOnLock());
        assertEquals(5, FreezeSettings.getTimeToFreezeOnLock());
    }

    /** Serves the version code from the feed, then taps as below. */
    private void tapVersionAndWait(SettingsFragment settings, Path feedFile, int versionCode) throws Exception {
        // installed + 1 must bring up the update dialog, and installed itself must bring up the
        // up-to-date toast.
        Files.write(feedFile, ("{\"app\":{\"vc\":" + versionCode + ",\"url\":\"https://updates.example/a.apk\","
                + "\"log_cn\":\"\u66f4\u65b0\",\"log_en\":\"update\"}}").getBytes(StandardCharsets.UTF_8));
        tapVersionAndWait(settings);
    }

    /** Taps the version row once and waits for its answer on the main thread. */
    private void tapVersionAndWait(SettingsFragment settings) throws Exception {
        // Both shadows are reset so that the loop below stops only on an answer to this tap, not
        // on a toast or dialog left by an earlier one.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        click(settings, R.string.cc);
        // Polls up to 200 times at 50 ms, about 10 seconds, idling each time so the answer posted
        // back to the main thread gets shown.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void versionRowChecksTheFeedAndCountsDownToSystemAppMode() throws Exception {
        // Feed version codes are derived from the installed one, so the comparisons hold for any
        // build version.
        int installed = AppInfo.getVersionCode(app);
        Path feedFile = Files.createTempFile("update", ".json");
        UpdateFeedServer feed = UpdateFeedServer.start(feedFile);
        try {
            SettingsFragment settings = show(SettingsFragment.newInstance(null));
            tapVersionAndWait(settings, feedFile, installed + 1);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertEquals(app.getString(R.string.l), shadowOf(dialog).getTitle().toString());

            tapVersionAndWait(show(SettingsFragment.newInstance(null)), feedFile, installed);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(app.getString(R.string.ar), ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, so the rest of the test never reaches a live
            // feed.
            feed.stop();
            Files.delete(feedFile);
        }
        // no feed to reach: the tap still gets its answer
        tapVersionAndWait(show(SettingsFragment.newInstance(null)));
        assertEquals(app.getString(R.string.ar), ShadowToast.getTextOfLatestToast());
        SettingsFragment settings = show(SettingsFragment.newInstance(null));
        boolean before = FreezeSettings.isChooseSysMode();
        // Seven taps on this freshly shown fragment leave the mode unchanged, and the eighth flips
        // it.
        for (int tap = 1; tap <= 7; tap++) click(settings, R.string.cc);
        assertEquals(before, FreezeSettings.isChooseSysMode());
        click(settings, R.string.cc);
        assertEquals(!before, FreezeSettings.isChooseSysMode());
    }

    @Test
    public void aboutRowOpensTheWebPageWithItsUrl() {
        // Set before the row is tapped; restoreLocale undoes it after the test.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        SettingsFragment settings = show(SettingsFragment.newInstance(null));
        click(settings, R.string.c5);
        WebPageFragment page = (WebPageFragment) main.getFragmentManager().findFragmentByTag("BrowserFragment");
        WebView web = (WebView) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals("http://site.example/AirFrozen/about", shadowOf(web).getLastLoadedUrl());

        // turned (Main opens the grid over it), then back: the page the system made again keeps
        // its url and title
        main = controller.recreate().get();
        idle();
        // The grid that Main opens after recreation sits on the back stack above the page, so one
        // pop brings the restored page back.
        main.getFragmentManager().popBackStackImmediate();
        idle();
        // Looked up again because recreation makes a new fragment instance and view; the earlier
        // references point at destroyed ones.
        page = (WebPageFragment) main.getFragmentManager().findFragmentByTag("BrowserFragment");
        web = (WebView) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals("http://site.example/AirFrozen/about", shadowOf(web).getLastLoadedUrl());
        // The action bar title must come back with the page, not stay at the grid's title.
        assertEquals(app.getString(R.string.title_c5), main.getActionBar().getTitle().toString());
    }

    @Test
    public void adminPageSavesTheTypedKeyWhereLicenseServiceReadsIt() {
        AdminPrefsFragment admin = show(new AdminPrefsFragment());
        // No key is stored at the start, so hasKey turning true after the positive button proves
        // that the typed text was saved.
        assertFalse(LicenseService.hasKey());
        click(admin, R.string.key_license_key);
        EditTextPreference key = pref(admin, R.string.key_license_key);
        key.getEditText().setText("ABCD-1234");
        ((AlertDialog) key.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's close handling, which stores the text and updates the summary.
        idle();
        assertTrue(LicenseService.hasKey());
        assertEquals("ABCD-1234", LicenseService.loadKey());
        assertEquals(app.getString(R.string.license_saved), key.getSummary().toString());
    }

    @Test
    public void knoxRowSaysAKeyIsSavedAndWithoutKnoxNoHeaderStandsEmpty() throws Exception {
        // no Knox here: the row goes, and its category keeps rows of its own
        SettingsFragment settings = show(SettingsFragment.newInstance(null));
        // A null result shows the row was removed from the screen, not just hidden.
        assertNull(pref(settings, R.string.ck));
        assertTrue(((PreferenceCategory) pref(settings, R.string.cb)).getPreferenceCount() > 0);

        // a Knox device with a key saved but no licence: the row says only that a key is saved
        shadowOf(app).setSystemService("enterprise_policy", new EnterpriseDeviceManager(app, false));
        // The service is registered and the key saved before the screen is built again, because
        // the row and its summary are decided when the fragment is created.
        LicenseService.saveKey("ABCD-1234");
        settings = show(SettingsFragment.newInstance(null));
        assertEquals("Licence key saved", pref(settings, R.string.ck).getSummary().toString());
    }
}
