/*
 * Drives FrozenService for tests: it creates one service, passes every intent the app starts for
 * it to onStartCommand with rising start ids, records the package lists of FreezeManager's
 * finished runs, and reads the shell log from the length it had when the harness was made. Every
 * wait polls with a 10 s limit while idling the main looper in 100 ms steps.
 */
package me.dorvenor.airfrozen.main.service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.activeandroid.query.Select;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.model.AppInfo;

/**
 * Plays the system's part for the background-job tests: the intents the app hands to
 * FrozenService (as recorded by startService) reach one running FrozenService; the su/pm
 * stand-ins' log (STUB_SHELL_LOG) shows what was frozen or thawed.
 */
public final class ServiceHarness {

    private static final File LOG = new File(System.getenv("STUB_SHELL_LOG") != null
            ? System.getenv("STUB_SHELL_LOG") : "/tmp/stub-shell.log");

    public final Application app = RuntimeEnvironment.getApplication();
    public final FrozenService service;
    /**
     * Taken at construction, so shellLog ignores lines written before this harness existed.
     */
    private final long logStart = LOG.length();
    /**
     * Increased before each delivery, so the first delivered intent gets start id 1.
     */
    private int startId;
    /** The package lists of the freeze/thaw runs FreezeManager has finished since this was made. */
    public final List<List<String>> done = new ArrayList<>();

    /** Settings the modules read at start must be set before this. */
    public ServiceHarness() {
        // The listener is added before the service is created, so runs that finish during creation
        // are recorded too.
        FreezeManager.getInstance().addListener((force, packages) -> done.add(Arrays.asList(packages)));
        service = Robolectric.buildService(FrozenService.class).create().get();
        // Intents started while the service was being created reach it at once.
        deliver();
    }

    /** Hands every intent started for FrozenService so far to the running service. */
    public void deliver() {
        // getNextStartedService removes each recorded intent, so intents for other services are
        // used up and dropped, and none is delivered twice.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (FrozenService.class.getName().equals(i.getComponent().getClassName())) {
                service.onStartCommand(i, 0, ++startId);
            }
        }
    }

    /** Waits until something starts FrozenService, then hands it over. */
    public void awaitStarted() {
        // peekNextStartedService leaves the intent queued for deliver to take.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        deliver();
    }

    public void install(String... packages) {
        for (String p : packages) {
            shadowOf(app.getPackageManager()).addPackage(p);
        }
    }

    public void disable(String pkg) {
        // Disables the package for user 0, as a user-level freeze would.
        app.getPackageManager().setApplicationEnabledSetting(pkg,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
    }

    /** Installs and lists the packages the way the list screen saves them. */
    public void list(String... packages) {
        // Waits for every package's row, so callers can rely on the whole list being stored on
        // return.
        install(packages);
        List<AppInfo> infos = new ArrayList<>();
        for (String p : packages) {
            infos.add((AppInfo) new AppInfo().setPackageName(p).setName(p));
        }
        AppInfoManager.saveChanges(infos, null);
        for (String p : packages) {
            waitFor(() -> isListed(p));
        }
    }

    public static boolean isListed(String pkg) {
        return new Select().from(AppInfo.class).where("pkg=?", pkg).exists();
    }

    /** Runs the main looper (and lets the clock pass) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // idleFor also moves the looper clock on by 100 ms, so delayed posts come due, not
            // just those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The stand-ins' log lines written since this harness was made that name one of the packages. */
    public List<String> shellLog(String... packages) {
        List<String> lines = new ArrayList<>();
        if (!LOG.exists()) return lines;
        try (RandomAccessFile in = new RandomAccessFile(LOG, "r")) {
            in.seek(logStart);
            for (String line; (line = in.readLine()) != null; ) {
                // A line matches only if the text after its last space is one of the packages; "
                // --user N" is dropped, so "pm disable-user --user 0 com.x" becomes "pm
                // disable-user com.x".
                if (Arrays.asList(packages).contains(line.substring(line.lastIndexOf(' ') + 1))) {
                    lines.add(line.replaceAll(" --user \\d+", ""));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lines;
    }

    /** Waits until each of the lines (e.g. "pm disable-user com.x") is in the log. */
    public void awaitShell(String... lines) {
        // Each expected line's package is its text after the last space; the wait ends once every
        // expected line is present, and extra lines do not matter.
        String[] packages = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            packages[i] = lines[i].substring(lines[i].lastIndexOf(' ') + 1);
        }
        waitFor(() -> shellLog(packages).containsAll(Arrays.asList(lines)));
    }
}
