/*
 * Drives the app picker screen end to end under Robolectric. Apps are installed into the shadow
 * package manager and some are saved as rows. The screen is then opened the way a user reaches it,
 * and the tests check row order and check boxes, the tab and pager pairing, search and check-all,
 * and a row's option popup. Saves and shell commands complete later than the taps that trigger
 * them, so results are confirmed by polling the database and the shell log through the base class.
 * Every test starts from a freshly set up Main created in the base class's @Before.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.widget.TabLayout;

@RunWith(RobolectricTestRunner.class)
public class AppPickerTest extends ListScreenTestBase {

    /** Puts an installed app in the freeze list under its label. */
    private void save(String pkg, String label) {
        // The write is not assumed done when saveChanges returns: await polls the table until the
        // package has exactly one row, so later assertions never race the save.
        AppInfoManager.saveChanges(Collections.singletonList(new AppInfo().setPackageName(pkg).setName(label)), null);
        await(() -> rows(AppInfo.class, pkg) == 1);
    }

    @Test
    public void listsUserAppsWithSavedOnesCheckedAndSaveFreezesAddedAndThawsRemoved() throws Exception {
        // Each test uses its own package prefix, so rows(...) and logged(p) only ever match
        // packages this test installed.
        String p = "com.example.list.save.";
        install(p + "a", "Apple", false, false);
        // This app is installed already frozen (the last argument), as is the system tool below;
        // without system app mode the system tool must not be listed at all.
        install(p + "b", "\u5fae\u4fe1", false, true);
        install(p + "c", "Zebra", false, false);
        install(p + "s", "System tool", true, true);
        save(p + "a", "Apple");
        save(p + "b", "\u5fae\u4fe1");

        // Without system app mode only one page is built, so the view R.id.m is expected hidden
        // and the pager adapter holds a single page.
        openFromSettings(R.string.cd, AppListFragment.TAG);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.m).getVisibility());
        assertEquals(1, pager().getAdapter().getCount());
        ListView list = list(0);
        // user apps only, Chinese labels sorted by their pinyin (wei xin) among the Latin ones
        assertEquals(Arrays.asList("Apple", "\u5fae\u4fe1", "Zebra"), labels(list));
        assertTrue(box(list, "Apple").isChecked());
        assertTrue(box(list, "\u5fae\u4fe1").isChecked());
        assertFalse(box(list, "Zebra").isChecked());

        // Unchecking b and checking c before the tap on R.id.h gives one removal and one addition:
        // c must gain a row and be frozen, b must lose its row and be enabled, and a stays
        // untouched.
        box(list, "\u5fae\u4fe1").performClick();
        box(list, "Zebra").performClick();
        screen.getView().findViewById(R.id.h).performClick();

        await(() -> rows(AppInfo.class, p + "c") == 1 && rows(AppInfo.class, p + "b") == 0);
        assertEquals(1, rows(AppInfo.class, p + "a"));
        // logged throws a checked exception that a BooleanSupplier cannot, hence the wrapping; the
        // wait lasts until both command lines have been written.
        await(() -> {
            try {
                return logged(p).size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<String> log = logged(p);
        Collections.sort(log);
        // The two lines arrive in no fixed order, so they are compared after sorting: after the
        // shared "pm ", "disable-user" sorts before "enable" because 'd' < 'e'.
        assertEquals(Arrays.asList("pm disable-user --user 0 " + p + "c", "pm enable " + p + "b"), log);
    }

    @Test
    public void systemAppModeAddsTheSecondTabAndPageKeptInStepWithThePager() {
        String p = "com.example.list.sys.";
        install(p + "u", "User app", false, false);
        install(p + "s", "System tool", true, true);
        // Set before the picker is opened, so the screen built below has two pages.
        FreezeSettings.setChooseSysMode(true);

        // nothing saved: the grid is empty and its button opens the picker
        await(() -> main.findViewById(R.id.c) != null && main.findViewById(R.id.c).isShown());
        main.findViewById(R.id.c).performClick();
        awaitScreen(AppListFragment.TAG);

        TabLayout tabs = screen.getView().findViewById(R.id.m);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getChildCount());
        assertEquals("User apps", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("System apps", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // The pager adds its page views only after layout, so the test waits for both children
        // before list(1) can find the system page by its tag.
        await(() -> pager().getChildCount() == 2);
        assertEquals(Collections.singletonList("User app"), labels(list(0)));
        assertEquals(Collections.singletonList("System tool"), labels(list(1)));

        // The options menu is built on demand; invalidating it and idling makes the shadow hold
        // the current menu, so its items can be looked up.
        main.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.q));
        // tab -> pager, and the pager's page listener drops check-all on the system page
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager().getCurrentItem());
        assertNull(menu.findItem(R.id.q));
        // pager -> tab
        pager().setCurrentItem(0);
        idle();
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        assertNotNull(menu.findItem(R.id.q));
    }

    @Test
    public void theCurrentPagesHolderIsFoundByItsPositionWhateverTheChildOrder() {
        // Built outside any screen with a null list factory, so only the adapter's tracking of its
        // current holder is exercised, not the page contents.
        ViewPager pager = new ViewPager(main);
        AppPagerAdapter adapter = new AppPagerAdapter().setListFactory(null)
                .setPages(Arrays.asList(new PageConfig().setPosition(0), new PageConfig().setPosition(1)));
        pager.setAdapter(adapter);
        // chosen before the first layout: the pager adds page 1 ahead of page 0
        pager.setCurrentItem(1);
        // Adding the pager to the window triggers its first layout, which happens after the
        // current item was already set to 1.
        main.addContentView(pager, new ViewGroup.LayoutParams(100, 100));
        idle();
        // This holds only if the holder is matched on its PageConfig position, because here the
        // pager's child order differs from the page order.
        assertEquals(1, adapter.getCurrentHolder().getConfig().getPosition());
    }

    @Test
    public void searchFiltersThePageAndCheckAllChecksItThenRestoresTheSelection() {
        String p = "com.example.list.search.";
        install(p + "a", "Apple", false, false);
        install(p + "b", "Banana", false, false);
        install(p + "c", "Cherry", false, false);
        save(p + "a", "Apple");
        openFromSettings(R.string.cd, AppListFragment.TAG);
        main.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        ListView list = list(0);

        ((SearchView) menu.findItem(R.id.w).getActionView()).setQuery("AN", false);
        assertEquals(Collections.singletonList("Banana"), labels(list));
        // Collapsing the search view must clear the filter, bringing back all three rows in sorted
        // order.
        menu.findItem(R.id.w).collapseActionView();
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), labels(list));

        // one of three checked: check-all checks the whole page
        shadowOf(main).clickMenuItem(R.id.q);
        for (String label : labels(list)) assertTrue(label, box(list, label).isChecked());
        // all checked: pressed again it goes back to the selection before
        shadowOf(main).clickMenuItem(R.id.q);
        assertTrue(box(list, "Apple").isChecked());
        assertFalse(box(list, "Banana").isChecked());
        assertFalse(box(list, "Cherry").isChecked());
    }

    @Test
    public void uninstallOptionOfARowRemovesItFromThePage() {
        String p = "com.example.list.option.";
        install(p + "a", "Apple", false, false);
        install(p + "b", "Banana", false, false);
        openFromSettings(R.string.cd, AppListFragment.TAG);
        ListView list = list(0);

        // Banana's index is taken from the sorted labels rather than assumed.
        int row = labels(list).indexOf("Banana");
        // A freshly bound row view serves as the clicked view, and the id argument repeats the row
        // index.
        list.performItemClick(adapter(list).getView(row, null, list), row, row);
        idle();
        View option = null;
        // The option popup lives in its own window, so every root held by the shadow window
        // manager is searched; the first clickable view tagged 6 is the one used.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            option = option != null ? option : findOption(root, 6);
        }
        assertNotNull(option);
        option.performClick();

        // The row disappears only once the uninstall has been handled, not within the click, so
        // the test waits for it.
        await(() -> !labels(list).contains("Banana"));
        assertEquals(Collections.singletonList("Apple"), labels(list));
    }
}
