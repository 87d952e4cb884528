/*
 * Checks ItemComparator.DEFAULT on AppInfo models. Two items with equal count and click time must
 * compare as 0 in both directions. An item clicked later (200 against 100) must sort first, giving
 * a negative result one way and a positive one the other way.
 */
package me.dorvenor.airfrozen.support.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

@RunWith(RobolectricTestRunner.class)
public class ItemComparatorTest {

    /**
     * The name doubles as package name, so the items differ only in count and click time.
     */
    private static ParcelableModel app(String name, int count, long clickMillis) {
        return new AppInfo().setPackageName(name).setName(name).setCount(count).setClickMillis(clickMillis);
    }

    @Test
    public void equalClickCountsAndTimesTieAndTheLaterClickComesFirst() {
        ParcelableModel a = app("Same", 3, 100);
        ParcelableModel b = app("Same", 3, 100);
        ParcelableModel later = app("Same", 3, 200);
        assertEquals(0, ItemComparator.DEFAULT.compare(a, b));
        assertEquals(0, ItemComparator.DEFAULT.compare(b, a));
        assertTrue(ItemComparator.DEFAULT.compare(later, a) < 0);
        assertTrue(ItemComparator.DEFAULT.compare(a, later) > 0);
    }
}
