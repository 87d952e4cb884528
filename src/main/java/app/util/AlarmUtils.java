/*
 * Schedules a one-shot PendingIntent at a wall-clock (RTC) time through AlarmManager, using the
 * most exact call the running API level offers. Nothing happens for a null context or intent, a
 * negative time, or when no AlarmManager is obtained.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import app.App2;

public class AlarmUtils {

    public static void scheduleAlarm(Context ctx, long triggerTime, PendingIntent pi) {
        if (ctx != null && triggerTime >= 0 && pi != null) {
            final AlarmManager alarmManager = App2.getSystemService2(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTime, pi);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The same PendingIntent serves both as the alarm clock's show intent and as
                    // the operation that fires.
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, pi), pi);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC, triggerTime, pi);
                } else {
                    alarmManager.set(AlarmManager.RTC, triggerTime, pi);
                }
            }
        }
    }
}
