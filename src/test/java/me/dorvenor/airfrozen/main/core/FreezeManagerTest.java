/*
 * Checks FreezeManager's two paths by their effects. With the root path, freezeAsync and
 * unfreezeAsync append pm commands to the shell log, and only for packages whose state has to
 * change. With the enterprise switch on, changes go through EnterpriseDeviceManager and nothing
 * reaches the log. A ResultListener records each callback, and the main looper is idled until one
 * arrives.
 */
package me.dorvenor.airfrozen.main.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

@RunWith(RobolectricTestRunner.class)
public class FreezeManagerTest {

    private static final String ON = "com.example.core.fm.on";
    private static final String ON2 = "com.example.core.fm.on2";
    private static final String OFF = "com.example.core.fm.off";
    private static final String MISSING = "com.example.core.fm.missing";

    /**
     * Log that the shell commands append to, taken from STUB_SHELL_LOG or a /tmp default.
     */
    private static final File LOG = new File(System.getenv("STUB_SHELL_LOG") != null
            ? System.getenv("STUB_SHELL_LOG") : "/tmp/stub-shell.log");

    /**
     * Each callback is stored as {first argument, package array} in arrival order.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final ResultListener listener = (force, packages) -> results.add(new Object[]{force, packages});

    @Before
    public void installPackages() {
        PackageManager pm = App.appContext.getPackageManager();
        for (String pkg : new String[]{ON, ON2, OFF}) {
            shadowOf(pm).addPackage(pkg);
        }
        // OFF starts disabled for user 0, so a freeze has nothing to do for it and an unfreeze
        // acts on it.
        pm.setApplicationEnabledSetting(OFF, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
    }

    // Runs the main looper until the listener has been told, then returns what it got.
    private Object[] awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty()) {
            if (System.currentTimeMillis() > end) fail("listener not told");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(0);
    }

    // The stand-in shell's log lines written since the given length, for this test's packages.
    private static List<String> loggedSince(long length) throws Exception {
        List<String> lines = new ArrayList<>();
        if (!LOG.exists()) return lines;
        try (RandomAccessFile in = new RandomAccessFile(LOG, "r")) {
            in.seek(length);
            for (String line; (line = in.readLine()) != null; ) {
                if (line.contains("com.example.core.fm.")) lines.add(line);
            }
        }
        Collections.sort(lines);
        return lines;
    }

    @Test
    public void rootBackendSendsPmCommandsForInstalledPackagesOnly() throws Exception {
        // File.length() is 0 when the log does not exist yet, so the whole file is read later.
        long start = LOG.length();
        List<String> packages = Arrays.asList(ON, ON2, OFF, MISSING);
        FreezeManager.getInstance().freezeAsync(packages, listener);
        Object[] result = awaitResult();
        assertEquals(true, result[0]);
        // The listener gets the full requested array, MISSING included, although only two commands
        // ran.
        assertArrayEquals(packages.toArray(), (String[]) result[1]);
        // OFF gets no command because it is already disabled, and MISSING none because it is not
        // installed.
        assertEquals(Arrays.asList("pm disable-user --user 0 " + ON, "pm disable-user --user 0 " + ON2),
                loggedSince(start));

        start = LOG.length();
        FreezeManager.getInstance().unfreezeAsync(Arrays.asList(ON, OFF, MISSING), listener);
        assertEquals(false, awaitResult()[0]);
        // Of ON, OFF and MISSING, only OFF is disabled, so only it is enabled.
        assertEquals(Collections.singletonList("pm enable " + OFF), loggedSince(start));
    }

    @Test
    public void registeredListenersAreToldToo() throws Exception {
        // With a null per-call listener the result still arrives through the registered one;
        // removing it in finally keeps the shared instance from calling it in later tests.
        FreezeManager.getInstance().addListener(listener);
        try {
            FreezeManager.getInstance().unfreezeAsync(OFF, null);
            assertArrayEquals(new String[]{OFF}, (String[]) awaitResult()[1]);
        } finally {
            FreezeManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void knoxBackendDisablesAndEnablesThroughTheDevicePolicy() throws Exception {
        // The second EnterpriseDeviceManager argument decides here whether the policy refuses
        // (false) or carries out (true) the calls.
        FreezeSettings.setEnterpriseSwitch(true);
        long start = LOG.length();
        // a policy that refuses: the listener hears of the failure and nothing changes
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("enterprise_policy",
                new EnterpriseDeviceManager(App.appContext, false));
        FreezeManager.getInstance().freezeAsync(ON, listener);
        // With the refusing policy the first argument is false after a freeze and true after an
        // unfreeze, the reverse of the successful runs below.
        assertEquals(false, awaitResult()[0]);
        assertFalse(PackageUtils.isDisabled(App.appContext, ON));
        FreezeManager.getInstance().unfreezeAsync(OFF, listener);
        assertEquals(true, awaitResult()[0]);
        assertTrue(PackageUtils.isDisabled(App.appContext, OFF));

        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("enterprise_policy",
                new EnterpriseDeviceManager(App.appContext, true));

        FreezeManager.getInstance().freezeAsync(ON, listener);
        assertEquals(true, awaitResult()[0]);
        assertTrue(PackageUtils.isDisabled(App.appContext, ON));

        FreezeManager.getInstance().unfreezeAsync(ON, listener);
        assertEquals(false, awaitResult()[0]);
        assertFalse(PackageUtils.isDisabled(App.appContext, ON));
        // An empty log over the whole test shows the enterprise path sent no pm command.
        assertEquals(Collections.emptyList(), loggedSince(start));
    }
}
