/*
 * Checks the pattern lock from setting it to being asked for it. A pattern is drawn on the lock
 * settings screen by dispatching touch events. Main is then started again several times to see
 * whether it shows the unlock screen or the grid. The stored time of the last right pattern
 * decides whether the lock is asked, and the test ages that time in shared preferences to get past
 * the grace window.
 */
package me.dorvenor.airfrozen.main.uimodule.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.uimodule.Main;
import me.dorvenor.airfrozen.main.uimodule.grid.MainFragment;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across the centres of the given cells (0-8, row by row) and lifts it. */
    public static void draw(View pattern, int... cells) {
        // A view that has not been laid out has zero size and every touch would land at 0,0, so it
        // is given 300 by 300 pixels first.
        if (pattern.getWidth() == 0) pattern.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        // Runs one step more than there are cells: step 0 is DOWN on the first cell, the middle
        // steps are MOVE, and the extra last step is UP on the last cell again. For cells 0,1,2
        // this gives DOWN, MOVE, MOVE, UP.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    (cell % 3 + 0.5f) * pattern.getWidth() / 3, (cell / 3 + 0.5f) * pattern.getHeight() / 3, 0));
        }
        idle();
    }

    /** The view lies below the action bar, where it shows and takes taps. */
    public static void assertBelowActionBar(Activity activity, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A bar of zero height would let any position pass, so the bar must also have a real
        // height.
        int bar = activity.getActionBar().getHeight();
        assertTrue("top " + at[1] + ", bar " + bar, bar > 0 && at[1] >= bar);
    }

    private static Main startMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.j);
    }

    @Test
    public void patternSetInLockSettingsIsAskedByMain() {
        HostActivity host = startMain();
        host.showFragment(new LockSettingsFragment(), R.id.j, null);
        idle();
        View settings = shown(host).getView();
        assertBelowActionBar(host, settings.findViewById(R.id.lock_switch));
        View pattern = settings.findViewById(R.id.lock_pattern);
        // None of the first three draws enables the lock: first three dots, then two four-dot
        // patterns that differ. The lock is enabled only after the same five-dot pattern is drawn
        // twice.
        draw(pattern, 0, 1, 2);
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 4);
        assertFalse(FreezeSettings.isPatternLockEnabled());
        draw(pattern, 0, 1, 2, 5, 8);
        draw(pattern, 0, 1, 2, 5, 8);
        assertTrue(FreezeSettings.isPatternLockEnabled());
        assertEquals(host.getString(R.string.pattern_saved),
                ((TextView) settings.findViewById(R.id.lock_message)).getText().toString());

        Main main = startMain();
        assertTrue(shown(main) instanceof PatternUnlockFragment);
        View unlock = shown(main).getView();
        assertBelowActionBar(main, unlock.findViewById(R.id.pattern_message));
        // A wrong pattern keeps the unlock screen, and the grid fragment is never added; only the
        // right pattern replaces it with MainFragment.
        draw(unlock.findViewById(R.id.pattern_view), 0, 1, 2, 5);
        assertTrue(shown(main) instanceof PatternUnlockFragment);
        assertNull(main.getFragmentManager().findFragmentByTag(MainFragment.class.getName()));
        draw(unlock.findViewById(R.id.pattern_view), 0, 1, 2, 5, 8);
        assertTrue(shown(main) instanceof MainFragment);

        // within the grace window the lock is not asked again; back on the lock leaves Main
        assertTrue(shown(startMain()) instanceof MainFragment);
        // the last right pattern long past the window
        host.getSharedPreferences("pattern_files", Context.MODE_PRIVATE).edit().putLong("last", 0).commit();
        // commit writes synchronously, so this new Main already reads the aged time.
        Main again = startMain();
        assertTrue(shown(again) instanceof PatternUnlockFragment);
        // Back on the unlock screen finishes Main rather than revealing the grid behind it.
        again.onBackPressed();
        idle();
        assertTrue(again.isFinishing());

        // clearing the pattern turns the lock off
        shown(host).getView().findViewById(R.id.lock_clear).performClick();
        assertFalse(FreezeSettings.isPatternLockEnabled());
    }
}
