/*
 * Exercises AppInfoManager against the ActiveAndroid tables: saveChanges stores in the background,
 * so each step polls a row count until the change lands and only then checks the read methods. It
 * covers a duplicate save, deletion by package, and the white list kept in a table of its own that
 * the freeze list reads do not include.
 */
package me.dorvenor.airfrozen.main.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.activeandroid.query.Select;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.WhiteItem;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {

    private static final String A = "com.example.core.db.a";
    private static final String B = "com.example.core.db.b";
    private static final String W = "com.example.core.db.w";

    /**
     * Polls every 20 ms and fails after 10 s; it does not idle the main looper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * Counts rows of the given model's table whose pkg column equals pkg.
     */
    private static int rows(Class type, String pkg) {
        return new Select().from(type).where("pkg=?", pkg).execute().size();
    }

    @Test
    public void savesReadsDeletesAndWhiteListsApps() throws Exception {
        for (String pkg : new String[]{A, B, W}) {
            // Each package is registered with the package manager before it is saved.
            shadowOf(App.appContext.getPackageManager()).addPackage(pkg);
        }
        // A is handed over twice: the unique package column keeps one row. The names are the
        // packages' labels, so the label refresh of the first load changes nothing.
        AppInfoManager.saveChanges(Arrays.asList(
                new AppInfo().setPackageName(A).setName(A),
                new AppInfo().setPackageName(B).setName(B),
                new AppInfo().setPackageName(A).setName(A)), null);
        await(() -> rows(AppInfo.class, B) == 1);
        assertEquals(1, rows(AppInfo.class, A));
        assertTrue(AppInfoManager.hasSavedApps(App.appContext));
        // Compared as sets, so the order getPackageNames returns does not matter.
        assertEquals(new HashSet<>(Arrays.asList(A, B)),
                new HashSet<>(AppInfoManager.getPackageNames()));

        AppInfoManager.removeByPackage(A);
        await(() -> rows(AppInfo.class, A) == 0);
        assertEquals(Collections.singletonList(B), AppInfoManager.getPackageNames());

        // The white list is its own table: W is white-listed, not on the freeze list.
        WhiteItem white = (WhiteItem) new WhiteItem().setPackageName(W);
        AppInfoManager.saveChanges(Collections.singletonList(white), null);
        await(() -> rows(WhiteItem.class, W) == 1);
        assertTrue(AppInfoManager.containsPackage(W));
        // getPkgInfos has to return W first, while getPackageNames on the next line still lists B
        // alone.
        assertEquals(W, AppInfoManager.getPkgInfos().get(0).getPackageName());
        assertEquals(Collections.singletonList(B), AppInfoManager.getPackageNames());

        // Unchecking it again deletes the stored row.
        AppInfoManager.saveChanges(null, Collections.singletonList(white));
        await(() -> rows(WhiteItem.class, W) == 0);
        assertFalse(AppInfoManager.containsPackage(W));
    }
}
