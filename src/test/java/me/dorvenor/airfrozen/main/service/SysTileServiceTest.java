/*
 * Lists apps A and B with B already disabled, starts SysTileService, and checks that once the tile
 * label is set it reads string R.string.r followed by "!!!", and that a click makes FrozenService
 * freeze A alone.
 */
package me.dorvenor.airfrozen.main.service;

import static org.junit.Assert.assertEquals;

import android.service.quicksettings.Tile;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.R;

/** Job 4: one-tap freeze from the quick-settings tile. */
@RunWith(RobolectricTestRunner.class)
public class SysTileServiceTest {

    private static final String A = "org.example.tile.a";
    private static final String B = "org.example.tile.b";

    @Test
    public void tileMarksThawedListedAppsAndAClickFreezesThem() {
        ServiceHarness h = new ServiceHarness();
        h.list(A, B);
        h.disable(B);
        SysTileService tileService = Robolectric.buildService(SysTileService.class).create().get();
        Tile tile = tileService.getQsTile();

        tileService.onStartListening();
        // The label is still null right after onStartListening, so the test waits until it is set.
        ServiceHarness.waitFor(() -> tile.getLabel() != null);
        assertEquals(h.app.getString(R.string.r) + "!!!", tile.getLabel().toString());

        tileService.onClick();
        // The click starts FrozenService; awaitStarted hands that intent over, and a non-empty
        // done list means FreezeManager finished the run.
        h.awaitStarted();
        ServiceHarness.waitFor(() -> !h.done.isEmpty());
        // B is already disabled, so no command names it.
        assertEquals(Collections.singletonList("pm disable-user " + A), h.shellLog(A, B));
    }
}
