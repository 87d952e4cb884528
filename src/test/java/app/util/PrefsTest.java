/*
 * Shows that chained Prefs puts are not stored until the commit they post to the main looper runs,
 * or until commit() is called directly; a second Prefs opened on the same name reads what was
 * stored, and missing int or long keys read as -1.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void putsAreStoredByThePostedCommitOrAnExplicitOne() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs prefs = Prefs.open(context, "prefs_test");
        prefs.putInt("count", 3).putString("name", "x");
        // Reads go to the stored values: nothing is there until the commit runs.
        assertEquals(-1, prefs.getInt("count"));

        // Idling the main looper runs the posted commit, after which a fresh instance sees count
        // and name.
        shadowOf(Looper.getMainLooper()).idle();
        Prefs other = Prefs.open(context, "prefs_test");
        assertEquals(3, other.getInt("count"));
        assertEquals("x", other.getStringOrDefault("name", null));

        // The explicit commit stores the value at once, so the read needs no idling first.
        prefs.putLong("time", 42L).commit();
        assertEquals(42L, other.getLong("time"));
        assertEquals(-1L, other.getLong("missing"));
    }
}
