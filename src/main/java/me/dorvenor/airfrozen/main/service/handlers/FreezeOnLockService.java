/*
 * Freezes listed apps after the screen has been off for a configured number of minutes. One
 * receiver handles screen on/off, user present, a launcher-present action and this class's own
 * alarm action, and keeps three flags. Screen-off schedules the alarm; unlocking or the launcher
 * action cancels it. When the alarm fires, or the screen comes on after the due time, a
 * FreezeOnLockTask is posted that runs freezeLockedApps on the handler thread. The receiver is
 * registered at start only when the setting is on, and is re-evaluated on the change action.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.imageloader.ImageLoader;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import app.App2;
import app.util.AlarmUtils;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ForegroundApps;

public class FreezeOnLockService extends BaseService {
    public static final String PRESENT_ACTION = App.appContext.getPackageName() + ":action.launcher.present";
    private static final String FREEZE_ON_LOCK_ACTION = App.appContext.getPackageName() + ":action.alarm.2.freeze.on.lock";
    /**
     * A single PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so a new schedule
     * replaces the previous alarm and every cancel targets the same one.
     */
    private final PendingIntent alarmIntent = PendingIntent
            .getBroadcast(App.appContext, 0, new Intent(FREEZE_ON_LOCK_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
    /**
     * True means the next screen-off starts a countdown. It is cleared on screen-off, so further
     * screen-offs before an unlock don't reschedule, and set again on unlock.
     */
    private boolean needsFreeze = true;
    private boolean screenOn;
    /**
     * Set on unlock and when a freeze runs, so a later screen-on after the due time does not
     * freeze a second time.
     */
    private boolean userPresent;
    /**
     * Wall-clock due time of the last scheduled alarm; onScreenOn compares the current time with
     * it.
     */
    private long alarmTime;

    private void updateLockReceiver() {
        // Unregistered first, so a change while on leaves the receiver registered once.
        unregisterLockReceiver();
        if (FreezeSettings.isFreezeOnLock()) {
            registerLockReceiver();
        }
    }

    /**
     * Example: with a 5-minute delay, screen-off at 10:00 makes the alarm due at 10:05. A second
     * screen-off before any unlock schedules nothing, because needsFreeze is already false.
     */
    private void onScreenOff() {
        screenOn = false;
        if (needsFreeze) {
            needsFreeze = false;
            userPresent = false;
            scheduleAlarm();
        }
        ImageLoader.getInstance().setIdleCleanup(false);
    }

    private void onScreenOn() {
        screenOn = true;
        // Freezes on wake only if the countdown has passed and nobody has unlocked since the
        // screen went off.
        if (System.currentTimeMillis() >= alarmTime && !userPresent) {
            postFreeze();
        }
    }

    private void onLauncherPresent() {
        userPresent = true;
        needsFreeze = true;
        cancelAlarm();
    }

    private void onUserPresent() {
        userPresent = true;
        needsFreeze = true;
        cancelAlarm();
    }

    private void onAlarmFired() {
        if (FreezeSettings.isFreezeOnLock()) {
            // With the setting on, a freeze is posted when the screen is off, or when it is on but
            // still locked and a countdown was started since the last unlock.
            if ((DeviceUtils.isScreenLocked(context) && !needsFreeze) || !screenOn) {
                postFreeze();
            }
        }
    }

    private void registerLockReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FREEZE_ON_LOCK_ACTION);
        filter.addAction(PRESENT_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * Also cancels the pending alarm. Unregistering a receiver that was never registered throws
     * and is caught, so this is also called when the setting was off.
     */
    private void unregisterLockReceiver() {
        cancelAlarm();
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            AlarmManager alarmManager = App2.getSystemService2(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether an alarm was set. With zero minutes, onAlarmFired runs at once; screenOn was
     * just cleared by onScreenOff, so the freeze is posted immediately. A negative value is
     * clamped to 0, which makes the alarm due now.
     */
    private boolean scheduleAlarm() {
        long delayTime = TimeUnit.MINUTES.toMillis(FreezeSettings.getTimeToFreezeOnLock());
        boolean alarmScheduled = true;
        if (delayTime == 0) {
            onAlarmFired();
            alarmScheduled = false;
        } else {
            if (delayTime <= 0) {
                delayTime = 0;
            }
            alarmTime = System.currentTimeMillis() + delayTime;
            AlarmUtils.scheduleAlarm(App.appContext, alarmTime, alarmIntent);
        }
        return alarmScheduled;
    }

    private void cancelAlarm() {
        AlarmManager alarmManager = App2.getSystemService2(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    private void postFreeze() {
        post(FreezeOnLockTask.create(this));
    }

    @Override
    public void start() {
        super.start();
        if (FreezeSettings.isFreezeOnLock()) {
            registerLockReceiver();
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = intent != null ? intent.getAction() : null;
        if ("ACTION_FREEZE_ON_LOCKED_CHANGE".equals(action)) {
            updateLockReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLockReceiver();
    }

    /**
     * Runs on the handler thread. userPresent is set first so a later screen-on won't post again.
     * When the front app is to be spared, it is filtered out: list [a, b, c] with b in front gives
     * [a, c]. An empty result skips both freezing and tracking, and any exception is swallowed.
     */
    void freezeLockedApps() {
        try {
            userPresent = true;

            List<String> packageNames = AppInfoManager.getPackageNames();
            List<String> packages = packageNames;
            if (FreezeSettings.isNotFreezeFrontOnLock()) {
                String foregroundApp = ForegroundApps.getForegroundPackage(App.appContext);
                // Every listed package except the one in the foreground
                packages = (List<String>) com.annimon.stream.Stream.of(packageNames)
                        .filter(PackageNameFilter.create(foregroundApp)).collect(com.annimon.stream.Collectors.toList());
            }
            if (!CollectionUtils.isEmpty(packages)) {
                FreezeManager.getInstance().freezeAsync(packages, null);
                App.tracker.trackEventWithValue("freeze_on_lock", CollectionUtils.size(packages));
            }
        } catch (Exception ignore) { }
    }

    /**
     * Runs on the main thread and is the only writer of the flags, apart from userPresent, which
     * freezeLockedApps also sets on the handler thread.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn();
            } else if (FREEZE_ON_LOCK_ACTION.equals(action)) {
                onAlarmFired();
            } else if (PRESENT_ACTION.equals(action)) {
                onLauncherPresent();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                onUserPresent();
            }
        }
    };
}
