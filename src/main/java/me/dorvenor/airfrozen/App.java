package me.dorvenor.airfrozen;

import app.App2;
import app.tracking.Tracker;
import app.util.AppInfo;
import app.util.FileLogger;
import app.net.http.HttpFetcher;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

import me.dorvenor.airfrozen.main.analytics.UmengAnalytics;
import me.dorvenor.airfrozen.main.c.DatabaseInitializer;
import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.support.a.CrashReporter;

public class App extends App2 {

    public static Tracker tracker;
    public static int accentColor;

    /**
     * Returns null when the telephony lookup throws, so the tracker may get a null device id.
     */
    private static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception ignore) {
        }
        return deviceId;
    }

    public static final void logMessage(String tag, String message) {
        logError(tag, message, null);
    }

    /**
     * Writes only in debuggable builds with a non-empty message; a null tag is logged as "app".
     */
    public static final void logError(String tag, String message, Throwable throwable) {
        if (!debuggable || TextUtils.isEmpty(message)) {
            return;
        }
        FileLogger.debug(tag == null ? "app" : tag, message + "    " + Log.getStackTraceString(throwable));
    }

    private static final String getChannelName() {
        return AppInfo.getMetaData(appContext, "APP_CHANNEL_NAME");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext (App2's) is already set in attachBaseContext; here it becomes the application
        // itself for the steps below.
        appContext = getApplicationContext();
        accentColor = getApplicationContext().getResources().getColor(R.color.c);
        // The tracker is configured before attach so attach sees the channel, device id and version name.
        tracker = new UmengAnalytics();
        tracker.setChannel(getChannelName());
        tracker.setDeviceId(getDeviceId(appContext));
        tracker.setVersionName(AppInfo.getVersionName(appContext));
        tracker.attach(appContext);
        FrozenService.start(getApplicationContext(), null);
        CrashReporter.installHandler();
        HttpFetcher.setDebug(debuggable);
        DatabaseInitializer.init(this);
        // clear the permanent menu key flag so the overflow menu is shown
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // Reflection on a private field; a failure is only printed so startup goes on.
            try {
                ViewConfiguration config = ViewConfiguration.get(appContext);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
