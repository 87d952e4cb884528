/*
 * Tests freeze-on-lock. A screen-off broadcast either schedules an alarm for the configured delay
 * or, with a zero delay, freezes at once. Unlocking, opening the app's own screen or turning the
 * setting off clears the alarm or stops it being scheduled. Settings made before the harness is
 * built are read as they are; a later change is stored and then sent to FrozenService with
 * ACTION_FREEZE_ON_LOCKED_CHANGE. Every broadcast is followed by idling the main looper, so
 * receivers have run before the alarms are inspected.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.main.service.ServiceHarness;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.HostActivity;

/** Job 1: freeze on screen lock. */
@RunWith(RobolectricTestRunner.class)
public class FreezeOnLockServiceTest {

    private static final String A = "org.example.lock.a";
    private static final String B = "org.example.lock.b";

    /**
     * Idling the main looper runs the registered receivers, so callers can check the scheduled
     * alarms straight after.
     */
    private static void broadcast(ServiceHarness h, String action) {
        h.app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowAlarmManager alarms(ServiceHarness h) {
        return shadowOf((AlarmManager) h.app.getSystemService(Context.ALARM_SERVICE));
    }

    // The delay list's change: the setting is stored, then FrozenService is told.
    private static void setFreezeOnLock(ServiceHarness h, boolean on, int minutes) {
        FreezeSettings.setFreezeOnLock(on);
        FreezeSettings.setTimeToFreezeOnLock(minutes);
        FrozenService.start(h.app, new Intent("ACTION_FREEZE_ON_LOCKED_CHANGE"));
        h.deliver();
    }

    @Test
    public void screenOffSchedulesTheAlarmThatFreezesEveryListedApp() {
        ServiceHarness h = new ServiceHarness();
        h.list(A, B);
        setFreezeOnLock(h, true, 5);

        // The time is taken before the broadcast so the delay can be bounded. With 5 minutes, the
        // trigger must be at least 300000 ms and under 360000 ms after this moment, which leaves
        // room for time that passes during scheduling.
        long before = System.currentTimeMillis();
        broadcast(h, Intent.ACTION_SCREEN_OFF);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(h).peekNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue(delay >= TimeUnit.MINUTES.toMillis(5) && delay < TimeUnit.MINUTES.toMillis(6));

        // Firing the alarm directly runs its freeze without waiting out the delay; both listed
        // apps must then get pm disable-user.
        alarms(h).fireAlarm(alarm);
        h.awaitShell("pm disable-user " + A, "pm disable-user " + B);
    }

    @Test
    public void withNoDelayTheAppInFrontIsSparedWhenAsked() {
        FreezeSettings.setNotFreezeFrontOnLock(true);
        FreezeSettings.setFreezeOnLock(true);
        FreezeSettings.setTimeToFreezeOnLock(0);
        ServiceHarness h = new ServiceHarness();
        h.list(A, B);
        // B still runs in the background, listed first; A is in front
        ActivityManager.RunningAppProcessInfo back = new ActivityManager.RunningAppProcessInfo(B, 2, null);
        back.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(A, 1, null);
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) h.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(back, front));

        broadcast(h, Intent.ACTION_SCREEN_OFF);
        // Waits until the harness's done collection is non-empty. The shell log for A and B must
        // then hold only B's disable command.
        ServiceHarness.waitFor(() -> !h.done.isEmpty());
        assertEquals(Collections.singletonList("pm disable-user " + B), h.shellLog(A, B));
    }

    @Test
    public void unlockOrTheAppsOwnScreenCancelsTheAlarmAndTurningItOffStopsIt() {
        FreezeSettings.setFreezeOnLock(true);
        FreezeSettings.setTimeToFreezeOnLock(5);
        ServiceHarness h = new ServiceHarness();

        broadcast(h, Intent.ACTION_SCREEN_OFF);
        assertEquals(1, alarms(h).getScheduledAlarms().size());
        // Opening HostActivity cancels the pending alarm, as the unlock broadcast does further on.
        Robolectric.buildActivity(HostActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms(h).getScheduledAlarms().size());

        broadcast(h, Intent.ACTION_SCREEN_OFF);
        assertEquals(1, alarms(h).getScheduledAlarms().size());
        broadcast(h, Intent.ACTION_USER_PRESENT);
        assertEquals(0, alarms(h).getScheduledAlarms().size());

        // Once the setting is turned off through the change intent, a later screen-off schedules
        // nothing.
        setFreezeOnLock(h, false, 5);
        broadcast(h, Intent.ACTION_SCREEN_OFF);
        assertEquals(0, alarms(h).getScheduledAlarms().size());
    }
}
