/*
 * Drives the accessibility service with two window-state-changed events: first a listed app's
 * activity, then the home screen's launcher. The test expects the listed app to be frozen with a
 * pm disable-user shell command. Freeze-on-quit is switched on before the harness is built. The
 * fake package manager is given a home activity with MAIN, HOME and DEFAULT, so the home package
 * resolves as the launcher.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import me.dorvenor.airfrozen.main.service.ServiceHarness;
import me.dorvenor.airfrozen.main.service.SysAccessibilityService;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

/** Job 2: freeze on exit, from the accessibility service's window changes. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityEventServiceTest {

    private static final String APP = "org.example.exit.app";
    private static final String HOME = "org.example.exit.home";

    /**
     * The next event is sent only after the harness's awaitStarted returns, which keeps the
     * app-then-home order the test relies on.
     */
    private static void windowShown(ServiceHarness h, SysAccessibilityService a11y, String pkg, String cls) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(cls);
        a11y.onAccessibilityEvent(event);
        h.awaitStarted();
    }

    @Test
    public void backingOutOfAListedAppToTheHomeScreenFreezesIt() throws Exception {
        FreezeSettings.setFreezeOnQuit(true);
        ServiceHarness h = new ServiceHarness();
        h.list(APP);
        ComponentName home = new ComponentName(HOME, HOME + ".Launcher");
        ShadowPackageManager pm = shadowOf(h.app.getPackageManager());
        pm.addActivityIfNotPresent(home);
        // MAIN with HOME and DEFAULT is the filter a home-screen activity declares, so the second
        // event names the home package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        SysAccessibilityService a11y = Robolectric.buildService(SysAccessibilityService.class).create().get();

        windowShown(h, a11y, APP, APP + ".MainActivity");
        windowShown(h, a11y, HOME, HOME + ".Launcher");
        h.awaitShell("pm disable-user " + APP);
    }
}
