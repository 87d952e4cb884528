/*
 * Drives the white-list screen under Robolectric with two installed apps, Apple and Banana, where
 * Banana is also saved to the freeze list first. Checking Banana's box must store a WhiteItem row,
 * remove its AppInfo row and its name from AppInfoManager's package names, move it above the
 * divider row, and log exactly one enable command for it. The list opened with R.string.cd must
 * then show only Apple. Reopening the white list must show Banana still checked, and unchecking it
 * must drop its WhiteItem row and bring back the first order.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.WhiteItem;
import me.dorvenor.airfrozen.main.uimodule.list.ListScreenTestBase;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest extends ListScreenTestBase {

    @Test
    public void toggleSavesAndThawsTheAppAndThePickerLeavesItOutUntilUnchecked() throws Exception {
        String p = "com.example.white.";
        install(p + "a", "Apple", false, false);
        install(p + "b", "Banana", false, true);
        // Banana is in the freeze list too
        AppInfoManager.saveChanges(Collections.singletonList(
                (AppInfo) new AppInfo().setPackageName(p + "b").setName("Banana")), null);
        // The freeze-list row must exist before the screen opens; otherwise the later check that
        // the toggle removes it would pass without the toggle doing anything.
        await(() -> rows(AppInfo.class, p + "b") == 1);

        openFromSettings(R.string.d4, "WhiteFragment");
        ListView list = list(0);
        // nothing white-listed yet: the divider row comes first
        assertEquals(Arrays.asList("-", "Apple", "Banana"), labels(list));

        box(list, "Banana").performClick();
        await(() -> rows(WhiteItem.class, p + "b") == 1);
        // and leaves the freeze list
        await(() -> rows(AppInfo.class, p + "b") == 0);
        assertFalse(AppInfoManager.getPackageNames().contains(p + "b"));
        // checked apps first, above the divider
        assertEquals(Arrays.asList("Banana", "-", "Apple"), labels(list));
        // logged may throw a checked exception, so the condition rethrows it as an AssertionError
        // and the test fails with its cause; the expected log is a one-element list, so any other
        // command logged under the prefix also fails it.
        await(() -> {
            try {
                return logged(p).equals(Collections.singletonList("pm enable " + p + "b"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Banana is still installed, so leaving it out of this list is the white list's doing.
        openFromSettings(R.string.cd, me.dorvenor.airfrozen.main.uimodule.list.AppListFragment.TAG);
        assertEquals(Collections.singletonList("Apple"), labels(list(0)));

        // The screen is opened anew, so Banana's checked state comes from what was stored and not
        // from the old view.
        openFromSettings(R.string.d4, "WhiteFragment");
        list = list(0);
        assertTrue(box(list, "Banana").isChecked());
        box(list, "Banana").performClick();
        await(() -> rows(WhiteItem.class, p + "b") == 0);
        assertEquals(Arrays.asList("-", "Apple", "Banana"), labels(list));
    }
}
