/*
 * Exercises the main grid from end to end. Apps are installed in the fake package manager and
 * saved to the AppInfo table. Main is then opened and the grid is read back through its
 * FrozenAdapter as a list of labels, with '_' for padding cells. Freezing and thawing are checked
 * through the shell log file, read from the offset recorded in setUp so only this test's lines
 * count. Actions go through the grid's click listeners, the long-press popup found among the
 * window manager's views, the options menu and the multi-select action mode, and await polls until
 * background work has settled.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.util.AppInfo.getVersionCode;
import static org.robolectric.Shadows.shadowOf;
import static me.dorvenor.airfrozen.main.uimodule.list.ListScreenTestBase.await;
import static me.dorvenor.airfrozen.main.uimodule.list.ListScreenTestBase.findOption;
import static me.dorvenor.airfrozen.main.uimodule.list.ListScreenTestBase.idle;


import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import app.App2;
import app.util.ViewObserverUtils;
import feed.UpdateFeedServer;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;
import me.dorvenor.airfrozen.main.uimodule.Launcher;
import me.dorvenor.airfrozen.main.uimodule.Main;
import me.dorvenor.airfrozen.support.widget.ListItemLayout;
import me.dorvenor.airfrozen.support.update.UpdateChecker;

/**
 * The main screen as a user reaches it from the launcher: apps installed in the device's package
 * manager and saved in the freeze list; the su/pm stand-ins' log shows what was frozen or thawed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The log path comes from STUB_SHELL_LOG when that is set, and is /tmp/stub-shell.log
     * otherwise.
     */
    private static final File LOG = new File(System.getenv("STUB_SHELL_LOG") != null
            ? System.getenv("STUB_SHELL_LOG") : "/tmp/stub-shell.log");
    /**
     * Every test package starts with this prefix, which logged also uses to keep out unrelated
     * lines.
     */
    private static final String P = "com.example.grid.";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Main> controller;
    private Main main;
    private long logStart;

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_update_on_launch), false).apply();
        // Recording the file's length here means logged later reads only the lines appended during
        // this test.
        logStart = LOG.length();
    }

    /**
     * Installs a package with a label, a 48 by 48 icon and a launcher activity named after the
     * package plus '.Home'. When frozen is true, the package is set to disabled-by-user.
     */
    private void install(String name, String label, boolean frozen) {
        String pkg = P + name;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(),
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ComponentName activity = new ComponentName(pkg, pkg + ".Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        if (frozen) {
            app.getPackageManager().setApplicationEnabledSetting(pkg,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        }
    }

    /** Saves the apps in the list, as the app picker does. */
    private void save(int flags, String... labels) {
        List<AppInfo> infos = new ArrayList<>();
        for (String label : labels) {
            // The package is the prefix plus the lower-cased label, matching install: 'Apple'
            // becomes com.example.grid.apple.
            AppInfo info = (AppInfo) new AppInfo().setPackageName(P + label.toLowerCase()).setName(label);
            info.setFlags(flags);
            infos.add(info);
        }
        // Polls until every label has a saved row, so later steps see the whole list.
        AppInfoManager.saveChanges(infos, null);
        await(() -> Arrays.stream(labels).allMatch(l -> row(l) != null));
    }

    private static AppInfo row(String label) {
        return new Select().from(AppInfo.class).where("pkg=?", P + label.toLowerCase()).executeSingle();
    }

    /**
     * With no labels, this waits for an empty grid; otherwise it waits for exactly those cells in
     * that order.
     */
    private void startMain(String... shown) {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        await(() -> grid() != null && labels().equals(Arrays.asList(shown)));
    }

    private GridView grid() {
        return main.findViewById(R.id.n);
    }

    private FrozenAdapter adapter() {
        return (FrozenAdapter) grid().getAdapter();
    }

    /** The grid's cells in order: app labels, "_" for a placeholder. */
    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            ParcelableModel item = adapter().itemAt(i);
            labels.add(item instanceof AppInfo ? item.getName() : "_");
        }
        return labels;
    }

    /**
     * Fails the test at once when no cell has the label, instead of passing -1 on to the adapter.
     */
    private int position(String label) {
        int position = labels().indexOf(label);
        if (position < 0) throw new AssertionError("no cell " + label);
        return position;
    }

    private View cell(String label) {
        // Builds a new cell view from the adapter rather than reading the one on screen, which is
        // why the icon check uses getChildAt.
        return adapter().getView(position(label), null, grid());
    }

    private void tap(String label) {
        // The position also serves as the row id, and the grid's click listener receives it as it
        // would from a real tap.
        grid().performItemClick(cell(label), position(label), position(label));
    }

    /** Long-presses the cell and picks the option of this type in the popup. */
    private void option(String label, int type) {
        // The long-click handler must consume the press. Among the window manager's views, the
        // first root that holds an option of the given type supplies the option to click.
        assertTrue(grid().getOnItemLongClickListener().onItemLongClick(grid(), cell(label), position(label), 0));
        idle();
        View option = null;
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            option = option != null ? option : findOption(root, type);
        }
        assertNotNull("option " + type, option);
        option.performClick();
    }

    /** The stand-ins' log lines of this test naming a package that starts with the prefix. */
    private List<String> logged(String prefix) {
        // A missing file means no command has run yet, so an empty list is returned.
        List<String> lines = new ArrayList<>();
        if (!LOG.exists()) return lines;
        try (RandomAccessFile in = new RandomAccessFile(LOG, "r")) {
            // Taking the smaller of the start offset and the current length keeps a truncated file
            // from being read past its end.
            in.seek(Math.min(logStart, in.length()));
            for (String line; (line = in.readLine()) != null; ) {
                // The leading space limits matches to package arguments. Any --user part is
                // dropped, so 'pm disable-user --user 0 com.example.grid.apple' compares as 'pm
                // disable-user com.example.grid.apple'.
                if (line.contains(" " + prefix)) lines.add(line.replaceAll(" --user \\d+", ""));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return lines;
    }

    private void awaitLogged(String... lines) {
        // Other lines may be present too; only the given ones must appear.
        await(() -> logged(P).containsAll(Arrays.asList(lines)));
    }

    /** Waits for the shortcuts asked of the launcher; returns their intents. */
    private List<Intent> shortcuts(int count) {
        List<Intent> shortcuts = new ArrayList<>();
        await(() -> {
            // The list is cleared on every poll so a rescan does not count intents twice; the
            // intents stay in broadcast order.
            shortcuts.clear();
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcuts.add(i);
            }
            return shortcuts.size() >= count;
        });
        return shortcuts;
    }

    private static String target(Intent shortcut) {
        // Reads the pkg extra of the intent the shortcut would launch.
        return shortcut.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).getStringExtra("pkg");
    }

    private Menu menu() {
        // Invalidating the menu and idling rebuild the options menu, so the shadow returns its
        // current items.
        main.invalidateOptionsMenu();
        idle();
        return shadowOf(main).getOptionsMenu();
    }

    @Test
    public void launcherStartsMainCountsTheStartAndTheThirdStartAsksForARating() {
        // the rating dialog needs the store app; it is frozen here
        String store = "com.android.vending";
        shadowOf(app.getPackageManager()).addPackage(store);
        app.getPackageManager().setApplicationEnabledSetting(store,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_exclude_from_recents), true).apply();

        // Three launcher starts from home are counted; the rating dialog then appears when Main
        // opens.
        for (int i = 0; i < 3; i++) {
            Launcher launcher = Robolectric.buildActivity(Launcher.class,
                    new Intent().putExtra("from", "home")).create().get();
            assertTrue(launcher.isFinishing());
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Main.class.getName(), started.getComponent().getClassName());
            assertEquals("home", started.getStringExtra("from"));
            // With the exclude-from-recents setting on, every Main start carries that flag.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0);
        }

        startMain();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting the dialog thaws the store app first, then opens the market page for this
        // app's package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the store is thawed so it can open the app's page
        assertEquals(Collections.singletonList("pm enable " + store), logged(store));
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void launchChecksForAnUpdateWhenThatSettingIsOn() throws Exception {
        Path feedFile = Files.createTempFile("update", ".json");
        // The feed offers a version code one higher than the installed one, so the check finds an
        // update.
        Files.write(feedFile, ("{\"app\":{\"vc\":" + (getVersionCode(app) + 1)
                + ",\"url\":\"https://updates.example/a.apk\",\"log_en\":\"update\"}}").getBytes(StandardCharsets.UTF_8));
        UpdateFeedServer feed = UpdateFeedServer.start(feedFile);
        try {
            // no check yet in this process
            ReflectionHelpers.setStaticField(UpdateChecker.class, "lastCheckMillis", 0L);
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean(app.getString(R.string.key_update_on_launch), true).apply();
            startMain();
            // The check is taken as finished when the latest toast reads R.string.as.
            await(() -> app.getString(R.string.as).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The feed server is stopped and its file deleted even when the wait fails.
            feed.stop();
            Files.delete(feedFile);
        }
    }

    @Test
    public void gridShowsSavedAppsPinnedFirstPaddedToRowsWithFrozenStateAndTurnsToSevenColumns() {
        install("apple", "Apple", false);
        install("banana", "Banana", true);
        install("cherry", "Cherry", false);
        install("gone", "Gone", false);
        // Flags 0 leave apps unpinned, and flags 1 pin Cherry; the popup test reads the pin
        // through flags & 1.
        save(0, "Banana", "Apple", "Gone");
        save(1, "Cherry");
        // an app uninstalled since it was saved is left out
        shadowOf(app.getPackageManager()).deletePackage(P + "gone");

        // Cherry, which is pinned, fills the first row, padded by three '_' cells to the four
        // columns. Gone is left out because its package was deleted. Apple comes before Banana
        // even though Banana was saved first.
        startMain("Cherry", "_", "_", "_", "Apple", "Banana");
        assertEquals(4, grid().getNumColumns());
        View apple = cell("Apple");
        assertEquals("Apple", ((AppInfo) apple.getTag(R.id.a7)).getName());
        TextView appleLabel = apple.findViewById(R.id.ab);
        assertEquals("Apple", appleLabel.getText().toString());
        // A label that is not frozen shows 0xffff0000, and a frozen one shows App.accentColor.
        assertEquals(0xffff0000, appleLabel.getCurrentTextColor());
        TextView bananaLabel = cell("Banana").findViewById(R.id.ab);
        assertEquals(App.accentColor, bananaLabel.getCurrentTextColor());
        // the icon is loaded for the cell once it is on screen
        await(() -> grid().getChildCount() > 4);
        ImageView icon = grid().getChildAt(position("Apple")).findViewById(R.id.k);
        // The icon's R.id.a_ tag must name the package before its drawable arrives.
        assertEquals(P + "apple", icon.getTag(R.id.a_));
        await(() -> icon.getDrawable() != null);

        // Landscape gives seven columns, so Cherry's row gets six '_' cells (1 + 6 = 7) before
        // Apple and Banana.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertEquals(7, grid().getNumColumns());
        assertEquals(Arrays.asList("Cherry", "_", "_", "_", "_", "_", "_", "Apple", "Banana"), labels());
    }

    @Test
    public void aBorderedCellOutlinesItselfAndAWaitingEntranceLetsTheWindowDraw() {
        // Measured and laid out at 100 by 100, the bordered cell must draw exactly one rectangle,
        // and with a stroke paint.
        FrameLayout parent = new FrameLayout(app);
        parent.addView(new ListItemLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawBorder, "true").build()), 100, 100);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        List<Paint> drawn = new ArrayList<>();
        parent.draw(new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                drawn.add(paint);
            }
        });
        assertEquals(1, drawn.size());
        assertEquals(Paint.Style.STROKE, drawn.get(0).getStyle());
        // plain cells still draw nothing themselves, so the entrance moves them
        assertTrue(new ListItemLayout(app).willNotDraw());

        View unlaid = new View(app);
        boolean[] waiting = {true};
        ViewObserverUtils.addPreDrawCondition(unlaid, v -> waiting[0]);
        assertFalse(unlaid.getViewTreeObserver().dispatchOnPreDraw());
        waiting[0] = false;
        unlaid.getViewTreeObserver().dispatchOnPreDraw();
        assertFalse(unlaid.getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void tappingAFrozenAppThawsLaunchesAndCountsIt() throws Exception {
        install("banana", "Banana", true);
        save(0, "Banana");
        startMain("Banana");

        // The tap asks pm to enable the app. The loop waits up to 10000 ms for that log line,
        // polling every 20 ms, and does not fail by itself if the line never comes.
        tap("Banana");
        // the device's part: the app is enabled once pm has run (the result waits on the main looper)
        long end = System.currentTimeMillis() + 10000;
        while (!logged(P).contains("pm enable " + P + "banana") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Main waits for the package to become enabled, so enabling it here is what allows the
        // launch and finish that follow.
        app.getPackageManager().setApplicationEnabledSetting(P + "banana",
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        await(() -> main.isFinishing());
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(P + "banana", launched.getComponent().getPackageName());
        // The tap is counted once in Banana's saved row.
        await(() -> row("Banana").getCount() == 1);
    }

    @Test
    public void theButtonFreezesEveryListedApp() {
        install("apple", "Apple", false);
        install("banana", "Banana", true);
        install("cherry", "Cherry", false);
        save(0, "Apple", "Banana", "Cherry");
        startMain("Apple", "Banana", "Cherry");

        // Right after the click, the device info is busy and R.id.p is visible; both clear once
        // the work ends.
        main.findViewById(R.id.h).performClick();
        assertTrue(App2.deviceInfo.busy);
        assertEquals(View.VISIBLE, main.findViewById(R.id.p).getVisibility());
        await(() -> !App2.deviceInfo.busy);
        idle();
        List<String> log = logged(P);
        Collections.sort(log);
        // Only the enabled Apple and Cherry get disable commands, and Banana, already frozen, gets
        // none. The log is sorted first so the order of the commands does not matter.
        assertEquals(Arrays.asList("pm disable-user " + P + "apple", "pm disable-user " + P + "cherry"), log);
        assertEquals(app.getString(R.string.bu), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.p).getVisibility());
    }

    @Test
    public void popupFreezesThawsMakesAShortcutPinsAndRemoves() {
        install("apple", "Apple", false);
        install("banana", "Banana", true);
        install("cherry", "Cherry", false);
        save(0, "Apple", "Banana", "Cherry");
        startMain("Apple", "Banana", "Cherry");

        // Option types are matched by number in the popup; the awaited results show 2 freezing, 3
        // thawing, 7 making a shortcut, 8 pinning, 9 unpinning and 4 removing.
        option("Apple", 2);
        awaitLogged("pm disable-user " + P + "apple");
        option("Banana", 3);
        awaitLogged("pm enable " + P + "banana");

        option("Apple", 7);
        Intent shortcut = shortcuts(1).get(0);
        assertEquals("Apple", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's inner intent carries the SHORT_CUT action and the package in its pkg
        // extra.
        assertEquals("SHORT_CUT", shortcut.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).getAction());
        assertEquals(P + "apple", target(shortcut));

        option("Cherry", 8);
        await(() -> labels().equals(Arrays.asList("Cherry", "_", "_", "_", "Apple", "Banana")));
        // Pinning sets bit 1 of Cherry's saved flags, and unpinning clears it so Cherry returns to
        // its place after Banana.
        assertEquals(1, row("Cherry").getFlags() & 1);
        option("Cherry", 9);
        await(() -> labels().equals(Arrays.asList("Apple", "Banana", "Cherry")));
        await(() -> (row("Cherry").getFlags() & 1) == 0);

        option("Banana", 4);
        await(() -> labels().equals(Arrays.asList("Apple", "Cherry")));
        await(() -> row("Banana") == null);
        // closing a search shows the loaded list again, without the removed app
        menu().findItem(R.id.w).expandActionView();
        menu().findItem(R.id.w).collapseActionView();
        idle();
        assertEquals(Arrays.asList("Apple", "Cherry"), labels());
    }

    /** Runs a multi-select action and waits until the grid has reloaded after it. */
    private void act(ActionMode mode, int action) {
        mode.getMenu().performIdentifierAction(action, 0);
        // Each action must show R.id.p at once; its return to INVISIBLE is taken as the grid
        // having reloaded.
        assertEquals(View.VISIBLE, main.findViewById(R.id.p).getVisibility());
        await(() -> main.findViewById(R.id.p).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void multiSelectThawsMakesShortcutsAndRemovesTheCheckedApps() {
        install("apple", "Apple", false);
        install("banana", "Banana", true);
        install("cherry", "Cherry", true);
        save(0, "Apple", "Banana", "Cherry");
        startMain("Apple", "Banana", "Cherry");

        shadowOf(main).clickMenuItem(R.id.s);
        idle();
        assertEquals(AbsListView.CHOICE_MODE_MULTIPLE_MODAL, grid().getChoiceMode());
        // The action mode is read from AbsListView's private mChoiceActionMode field, since the
        // grid offers no public getter for it.
        ActionMode mode = ReflectionHelpers.getField(grid(), "mChoiceActionMode");
        assertNotNull(mode);
        // a tap on the count checks all, the next one none
        TextView count = mode.getCustomView().findViewById(R.id.ab);
        count.performClick();
        // The count reads checked cells over total cells, here 3 of 3.
        assertEquals("3 / 3", count.getText().toString());
        count.performClick();
        assertEquals("0 / 3", count.getText().toString());
        grid().setItemChecked(position("Banana"), true);
        grid().setItemChecked(position("Cherry"), true);
        assertEquals("2 / 3", count.getText().toString());

        // R.id.z thaws the checked Banana and Cherry; the unchecked Apple gets no command.
        act(mode, R.id.z);
        List<String> log = logged(P);
        Collections.sort(log);
        assertEquals(Arrays.asList("pm enable " + P + "banana", "pm enable " + P + "cherry"), log);
        // an action keeps the selection mode on
        assertEquals(AbsListView.CHOICE_MODE_MULTIPLE_MODAL, grid().getChoiceMode());

        act(mode, R.id.y);
        // The shortcuts arrive in grid order: Banana, then Cherry.
        List<Intent> shortcuts = shortcuts(2);
        assertEquals(Arrays.asList(P + "banana", P + "cherry"), Arrays.asList(target(shortcuts.get(0)), target(shortcuts.get(1))));

        act(mode, R.id.v);
        // The grid shows only Apple once the action ends; the deleted rows are awaited after that.
        assertEquals(Collections.singletonList("Apple"), labels());
        await(() -> row("Banana") == null && row("Cherry") == null);

        // closing the mode leaves the selection mode
        mode.finish();
        idle();
        assertEquals(AbsListView.CHOICE_MODE_NONE, grid().getChoiceMode());
    }

    @Test
    public void searchShowsTheMatchesOrTheNoMatchText() {
        install("apple", "Apple", false);
        install("banana", "Banana", true);
        save(0, "Apple", "Banana");
        startMain("Apple", "Banana");

        Menu menu = menu();
        menu.findItem(R.id.w).expandActionView();
        SearchView search = (SearchView) menu.findItem(R.id.w).getActionView();
        // ' NAN' still finds Banana, so matching ignores case and the leading space.
        search.setQuery(" NAN", false);
        idle();
        assertEquals(Collections.singletonList("Banana"), labels());

        search.setQuery("kiwi", false);
        idle();
        assertTrue(labels().isEmpty());
        TextView noMatch = main.findViewById(R.id.av);
        assertEquals(View.VISIBLE, noMatch.getVisibility());
        // With no match, the grid is empty, R.id.av shows the query in its text and R.id.at is
        // gone.
        assertEquals("No app matches kiwi", noMatch.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.at).getVisibility());

        menu.findItem(R.id.w).collapseActionView();
        idle();
        assertEquals(Arrays.asList("Apple", "Banana"), labels());
        assertEquals(View.GONE, main.findViewById(R.id.g).getVisibility());
        // the floating button is back once the search is closed
        assertEquals(View.VISIBLE, main.findViewById(R.id.h).getVisibility());
    }

    @Test
    public void backFromSettingsTheGridShowsTheAppsName() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.x);
        idle();
        // Opening settings changes the action bar title to R.string.b, and popping back restores
        // app_name.
        assertEquals(app.getString(R.string.b), main.getActionBar().getTitle().toString());
        // back, as the platform's onBackPressed pops it (Robolectric's shadow of it only finishes)
        assertTrue(main.getFragmentManager().popBackStackImmediate());
        idle();
        assertEquals(app.getString(R.string.app_name), main.getActionBar().getTitle().toString());
    }

    @Test
    public void aTappedAppJoinsTheFrequentBlockOnTheNextVisit() {
        install("apple", "Apple", false);
        install("banana", "Banana", false);
        save(0, "Apple", "Banana");
        startMain("Apple", "Banana");

        // Tapping an app that is not frozen launches it, finishes Main and records one use. When
        // Main is opened again, Banana leads in its own row, padded by three '_' cells to the four
        // columns, ahead of Apple.
        tap("Banana");
        await(() -> main.isFinishing());
        await(() -> row("Banana").getCount() == 1);
        // the same process opens the grid again: the tapped app leads, its row padded
        startMain("Banana", "_", "_", "_", "Apple");
    }
}
