/*
 * Drives AdapterActivity, which shows a different fragment depending on how it is started. One
 * test sets a pattern in LockSettingsFragment by drawing it twice. It then checks that the
 * full-screen unlock finishes with RESULT_OK only on the matching pattern. The other test opens
 * the edit screen as a plug-in host would, picks the first listed action, and hands the returned
 * extras to TaskerReceiver, which must freeze the listed app.
 */
package me.dorvenor.airfrozen.main.uimodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.common.ActionKeys;
import me.dorvenor.airfrozen.main.service.ServiceHarness;
import me.dorvenor.airfrozen.main.service.TaskerReceiver;
import me.dorvenor.airfrozen.main.uimodule.lock.LockSettingsFragment;
import me.dorvenor.airfrozen.main.uimodule.lock.PatternLockTest;
import me.dorvenor.airfrozen.main.uimodule.lock.PatternUnlockFragment;

@RunWith(RobolectricTestRunner.class)
public class AdapterActivityTest {

    /**
     * The main looper is idled after setup so that fragment transactions posted during creation
     * have run before the caller looks for the shown fragment.
     */
    private static AdapterActivity start(Intent intent) {
        AdapterActivity activity = Robolectric.buildActivity(AdapterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent withAction(String action) {
        return new Intent().putExtra(ActionKeys.EXTRA_ACTION, action);
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.j);
    }

    @Test
    public void patternSetupThenFullScreenLockReturnsOk() {
        AdapterActivity setup = start(withAction(ActionKeys.ACTION_PATTERN));
        assertTrue(shown(setup) instanceof LockSettingsFragment);
        View pattern = shown(setup).getView().findViewById(R.id.lock_pattern);
        // Drawing the same sequence 0, 4, 8, 5 twice gives the first entry and its confirmation.
        PatternLockTest.draw(pattern, 0, 4, 8, 5);
        PatternLockTest.draw(pattern, 0, 4, 8, 5);

        AdapterActivity lock = start(withAction(ActionKeys.ACTION_PATTERN_LOCK));
        assertTrue(shown(lock) instanceof PatternUnlockFragment);
        View unlock = shown(lock).getView().findViewById(R.id.pattern_view);
        // A different sequence, 0, 1, 2, 5, must leave the lock screen open; only the saved one
        // finishes it.
        PatternLockTest.draw(unlock, 0, 1, 2, 5);
        assertFalse(lock.isFinishing());
        PatternLockTest.draw(unlock, 0, 4, 8, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void taskerEditScreenPicksAnActionThatTheFireIntentRuns() {
        ServiceHarness harness = new ServiceHarness();
        harness.list("com.example.notes");

        // the host app opens the edit screen with its own action and no extra
        AdapterActivity edit = start(new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING"));
        // Started with the host's edit action and no EXTRA_ACTION, the activity must show a
        // ListFragment.
        ListView list = ((ListFragment) shown(edit)).getListView();
        // The first row must sit below the action bar, not under it.
        PatternLockTest.assertBelowActionBar(edit, list.getChildAt(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The whole result intent, not only its blurb, is later passed as extras to the receiver,
        // so what the edit screen saved is exactly what the fire step reads.
        Intent result = shadow.getResultIntent();
        assertEquals(edit.getString(R.string.r), result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));

        // the host app fires the saved bundle at the plug-in's receiver
        edit.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setClass(edit, TaskerReceiver.class).putExtras(result));
        harness.awaitStarted();
        harness.awaitShell("pm disable-user com.example.notes");
    }
}
