/*
 * Shared setup and helpers for the list screen tests. Each test gets a freshly set up Main with
 * update-on-launch turned off. The helpers install packages into the shadow package manager, count
 * saved rows, open screens from Settings, reach pager pages by their position tag, and read labels
 * and check boxes straight from a list's adapter. Waiting is done by idling the main looper in
 * short steps while background work completes. The shell log is read only from the offset recorded
 * at startup, so each test sees only its own lines.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.activeandroid.query.Select;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.Main;
import me.dorvenor.airfrozen.main.uimodule.settings.SettingsFragment;

/**
 * Main started as the launcher starts it; the picker and the white list opened from its screens,
 * apps installed in the device's package manager.
 */
public abstract class ListScreenTestBase {
    /**
     * The path comes from the environment when it is set, and otherwise from a fixed file under
     * /tmp; the file outlives single tests, which is why reading starts from logStart.
     */
    protected static final File LOG = new File(System.getenv("STUB_SHELL_LOG") != null
            ? System.getenv("STUB_SHELL_LOG") : "/tmp/stub-shell.log");

    protected final Application app = RuntimeEnvironment.getApplication();
    protected Main main;
    protected Fragment screen;
    /**
     * Length of LOG when the test started; logged seeks to this offset so lines written by earlier
     * tests are skipped.
     */
    private long logStart;

    @Before
    public void startMain() {
        // Turned off before Main starts, so Main does not run an update check of its own during a
        // test.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_update_on_launch), false).apply();
        logStart = LOG.length();
        main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
    }

    public static void idle() {
        // Advances the main looper clock by 50 ms, running everything posted within that span,
        // including delayed posts that plain idling would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void await(BooleanSupplier done) {
        // The limit is about 10 seconds of wall-clock time. Each round idles the looper so that
        // main-thread callbacks of background work can run, then sleeps 20 ms to let that work
        // progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The clickable view tagged with this option type in a popup. */
    public static View findOption(View view, int type) {
        // A view matches only if its tag equals the boxed type and it has a click listener. The
        // search is depth first and returns the first match, or null when the tree has none.
        if (Integer.valueOf(type).equals(view.getTag()) && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOption(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void install(String pkg, String label, boolean system, boolean frozen) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only FLAG_SYSTEM is set or cleared, so the app counts as a user app whenever system is
        // false.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (frozen) {
            // A frozen app is modelled as disabled by the user for user 0, the same user named in
            // the logged "pm disable-user --user 0" commands.
            app.getPackageManager().setApplicationEnabledSetting(pkg,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        }
    }

    protected static int rows(Class<? extends AppInfo> type, String pkg) {
        // Counts the rows of the given table whose pkg column equals pkg: 0 means not saved, 1
        // means saved once.
        return new Select().from(type).where("pkg=?", pkg).execute().size();
    }

    /** Taps a Settings row, as a user opens the picker (R.string.cd) or the white list (d4). */
    protected void openFromSettings(int keyRes, String tag) {
        // Settings is shown and idled first, so its preference list is laid out before a row is
        // clicked.
        PreferenceFragment settings = main.showFragment(SettingsFragment.newInstance(null), R.id.j, null);
        idle();
        PreferenceScreen prefs = settings.getPreferenceScreen();
        Preference target = settings.findPreference(app.getString(keyRes));
        ListView list = settings.getView().findViewById(android.R.id.list);
        // The row is found by identity in the root adapter, because category headers also take
        // positions there, so a preference's list index cannot be fixed in advance.
        for (int i = 0; i < prefs.getRootAdapter().getCount(); i++) {
            if (prefs.getRootAdapter().getItem(i) == target) list.performItemClick(null, i, 0);
        }
        awaitScreen(tag);
    }

    /** Waits until the screen with this tag is shown and has loaded its pages. */
    protected void awaitScreen(String tag) {
        // The assignment inside the condition keeps the latest lookup, so once await returns,
        // screen is the shown fragment. The view R.id.p being GONE together with at least one
        // pager child counts as loaded.
        await(() -> (screen = main.getFragmentManager().findFragmentByTag(tag)) != null
                && screen.getView() != null && screen.getView().findViewById(R.id.p).getVisibility() == View.GONE
                && pager().getChildCount() > 0);
    }

    protected ViewPager pager() {
        return screen.getView().findViewById(R.id.a1);
    }

    /** The list of the page at this pager position. */
    protected ListView list(int position) {
        for (int i = 0; i < pager().getChildCount(); i++) {
            View page = pager().getChildAt(i);
            // Pages are matched on their R.id.aa tag rather than on child index, because the pager
            // can add pages out of order.
            if (Integer.valueOf(position).equals(page.getTag(R.id.aa))) return page.findViewById(R.id.n);
        }
        throw new AssertionError("no page " + position);
    }

    protected static ItemAdapter<AppInfo> adapter(ListView list) {
        return (ItemAdapter<AppInfo>) list.getAdapter();
    }

    /** The labels of the rows, in row order (the white list's divider row as "-"). */
    protected static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        ItemAdapter<AppInfo> adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // With more than one view type, rows of type 0 count as dividers and become "-"; a
            // single-type adapter has no dividers, so every row gives its item's name.
            boolean divider = adapter.getViewTypeCount() > 1 && adapter.getItemViewType(i) == 0;
            labels.add(divider ? "-" : adapter.getItemAt(i).getName());
        }
        return labels;
    }

    /** The check box of the row showing this label, as the list binds it. */
    protected static CheckBox box(ListView list, String label) {
        int row = labels(list).indexOf(label);
        if (row < 0) throw new AssertionError("no row " + label);
        // A fresh view is bound for the row, so the check box reflects the adapter's current state
        // even for rows that are not on screen.
        return adapter(list).getView(row, null, list).findViewById(R.id.al);
    }

    /** The stand-in shell's log lines written during this test that name one of these packages. */
    protected List<String> logged(String pkgPrefix) throws Exception {
        List<String> lines = new ArrayList<>();
        // A missing log file gives an empty list rather than an error, so an await on it simply
        // keeps polling.
        if (!LOG.exists()) return lines;
        try (RandomAccessFile in = new RandomAccessFile(LOG, "r")) {
            // The offset is capped at the file length in case the file shrank after startMain
            // recorded it.
            in.seek(Math.min(logStart, in.length()));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.contains(pkgPrefix)) lines.add(line);
            }
        }
        return lines;
    }
}
