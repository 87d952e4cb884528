/*
 * Tests the activity that a home-screen shortcut opens. The shortcut helper gets the intent
 * exactly as MainUtils.createShortcut broadcasts it, for an app that is listed, launchable and
 * disabled. Without the pattern lock, opening the shortcut finishes the activity at once, runs pm
 * enable, records one use in the app's AppInfo row and, once the app is enabled, launches it. With
 * the lock on, the unlock fragment is shown and no service is started.
 */
package me.dorvenor.airfrozen.main.uimodule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.MainUtils;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.service.ServiceHarness;
import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

/** Job 3: the home-screen shortcut of a listed app. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHandleActivityTest {

    private static final String APP = "org.example.shortcut.app";

    // The shortcut MainUtils asks the launcher to add, with a launchable, frozen, listed app.
    private static Intent shortcut(ServiceHarness h) throws Exception {
        // The install broadcast is the last one sent, so its EXTRA_SHORTCUT_INTENT is the intent
        // the launcher would fire on a tap.
        h.list(APP);
        ComponentName main = new ComponentName(APP, APP + ".Main");
        ShadowPackageManager pm = shadowOf(h.app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // The app is disabled, so the first open has to take the thaw path.
        h.disable(APP);
        MainUtils.createShortcut(APP);
        Intent install = shadowOf(h.app).getBroadcastIntents().get(shadowOf(h.app).getBroadcastIntents().size() - 1);
        return install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    /**
     * Expects a saved row for the package and returns its use count.
     */
    private static int uses(String pkg) {
        AppInfo info = new Select().from(AppInfo.class).where("pkg=?", pkg).executeSingle();
        return info.getCount();
    }

    @Test
    public void theShortcutThawsRecordsAndLaunchesTheApp() throws Exception {
        ServiceHarness h = new ServiceHarness();
        Intent shortcut = shortcut(h);

        assertTrue(Robolectric.buildActivity(ShortcutHandleActivity.class, shortcut).create().get().isFinishing());
        h.awaitStarted();
        // The first open must send pm enable and record a single use before the launch is checked.
        h.awaitShell("pm enable " + APP);
        ServiceHarness.waitFor(() -> uses(APP) == 1);

        // pm's stand-in leaves the fake device's state alone: enable it as pm would, tap again.
        h.app.getPackageManager().setApplicationEnabledSetting(APP, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        // The second open finds the app enabled and so goes on to launch it.
        Robolectric.buildActivity(ShortcutHandleActivity.class, shortcut).create();
        h.awaitStarted();
        // getNextStartedActivity removes each intent it returns, so polling moves past other
        // activities until one from the app itself appears.
        ServiceHarness.waitFor(() -> {
            Intent started = shadowOf(h.app).getNextStartedActivity();
            return started != null && APP.equals(started.getComponent().getPackageName());
        });
    }

    @Test
    public void withThePatternLockOnItAsksFirst() throws Exception {
        FreezeSettings.setPatternLockEnabled(true);
        ServiceHarness h = new ServiceHarness();
        Intent shortcut = shortcut(h);

        ShortcutHandleActivity activity = Robolectric.buildActivity(ShortcutHandleActivity.class, shortcut).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock fragment showing, with the activity still open and no started service, means
        // nothing is thawed until the pattern is drawn.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.j) instanceof PatternUnlockFragment);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(h.app).peekNextStartedService());
    }
}
