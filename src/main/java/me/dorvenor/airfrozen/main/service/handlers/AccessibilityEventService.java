/*
 * Tracks which listed app is in the foreground, using window-change events that arrive as intents,
 * and freezes the previous app when the launcher comes up if freeze-on-quit is on. onStartCommand
 * routes each action. A window-state event becomes an AccessibilityEventTask posted to the handler
 * thread, and that task calls updateForeground. The connected action registers a home-key
 * receiver; its flag marks the next event as coming from the home key, and such an event never
 * freezes. The destroy action drops queued tasks, the receiver and the class cache.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.accessibility.AccessibilityEvent;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import app.util.IntentUtils;
import app.util.ViewUtils;

public class AccessibilityEventService extends BaseService {
    /**
     * Set on the main thread by the receiver, then read and cleared by the next event, so one
     * home-key press marks exactly one event.
     */
    private boolean homeKeyPressed;
    /**
     * Holds whether a package/class pair is a View subclass, for up to 32 entries. Only non-null
     * answers are stored, so an inconclusive lookup is retried the next time.
     */
    private final LruCache<String, Boolean> viewClassCache = new LruCache<>(32);
    /**
     * The last foreground package that is in the AppInfoManager list, or null when the current
     * package isn't listed; null also means there is nothing to freeze on the way back home.
     */
    private String lastForegroundPackage;

    /**
     * An unknown answer counts as false. Empty names all map to the same "" key, so they share one
     * cached answer.
     */
    private boolean isViewClass(String packageName, String className) {
        String cacheKey = buildCacheKey(packageName, className);
        Boolean result = viewClassCache.get(cacheKey);
        if (result == null) {
            result = ViewUtils.isViewSubclass(packageName, className, App.appContext);
            if (result != null) {
                viewClassCache.put(cacheKey, result);
            }
        }
        return result != null ? result : false;
    }

    private String buildCacheKey(String packageName, String className) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(packageName)) {
            return "";
        }
        return packageName + "/" + className;
    }

    /**
     * Events from this app's own windows are dropped. A null className is passed on as the text
     * "null", never as null.
     */
    private void scheduleActivityCheck(String className, String packageName, boolean fromHome) {
        if (!TextUtils.equals(packageName, App.appContext.getPackageName())) {
            post(AccessibilityEventTask.create(this, packageName, String.valueOf(className), fromHome));
        }
    }

    /**
     * Acts only when the package changes. The old value is cleared first and restored only on a
     * View window. Example: listed app A is in front, the launcher window appears without a home
     * press, it is not a View, and freeze-on-quit is on. A is frozen asynchronously and the field
     * stays null. If the launcher window is a View, A stays recorded as the foreground app.
     */
    private void updateForeground(String packageName, String className, boolean fromHome) {
        if (!TextUtils.equals(packageName, lastForegroundPackage)) {
            String lastPackage = lastForegroundPackage;
            lastForegroundPackage = null;
            if (!fromHome && TextUtils.equals(packageName, IntentUtils.getHomePackage(context))) {
                boolean isViewWindow = isViewClass(packageName, className);
                if (!isViewWindow && !TextUtils.isEmpty(lastPackage) && FreezeSettings.isFreezeOnQuit()) {
                    FreezeManager.getInstance().freezeAsync(lastPackage, null);
                    App.tracker.trackEvent("freeze_on_exit");
                    return;
                }
                if (isViewWindow) {
                    lastForegroundPackage = lastPackage;
                    return;
                }
            }
            // Linear scan of the listed packages; if the new package isn't listed, the field stays
            // null.
            for (String pkg : AppInfoManager.getPackageNames()) {
                if (TextUtils.equals(pkg, packageName)) {
                    lastForegroundPackage = packageName;
                    break;
                }
            }
        }
    }

    /**
     * Queued tasks are removed first, so no pending event runs against cleared state.
     * Unregistering throws if the receiver was never registered, which is why the call is wrapped
     * in try/catch.
     */
    private void destroy() {
        removeCallbacks();
        try {
            context.unregisterReceiver(homeKeyReceiver);
        } catch (Throwable ignore) {
            // Do nothing
        }
        try {
            if (viewClassCache != null) {
                viewClassCache.evictAll();
            }
        } catch (Throwable ignore) {
            // Do nothing
        }
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * The home flag is consumed for every event type, so a press is used up even by an event that
     * is not a window-state change.
     */
    public void onAccessibilityEvent(Intent intent) {
        boolean fromHome = homeKeyPressed;
        homeKeyPressed = false;
        String packageName = intent.getStringExtra("ex_pkg");
        if (intent.getIntExtra("ex_type", -1) == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String className = intent.getStringExtra("ex_class");
            scheduleActivityCheck(className, packageName, fromHome);
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = intent != null ? intent.getAction() : null;
        if (TextUtils.equals("airfrozen_accessibility_event", action)) {
            onAccessibilityEvent(intent);
        } else if (TextUtils.equals("airfrozen_accessibility_connected", action)) {
            registerHomeKeyReceiver();
        } else if (TextUtils.equals("airfrozen_accessibility_destroy", action)) {
            destroy();
        } else if (TextUtils.equals("airfrozen_accessibility_update_app_list", action)) {
            // Nothing to do for this action here
        }
    }

    /**
     * The flag is set only for a close-system-dialogs broadcast whose "reason" extra is "homekey".
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    && "homekey".equals(intent.getStringExtra("reason"))) {
                homeKeyPressed = true;
            }
        }
    };

    /**
     * Runs on the handler thread, so lastForegroundPackage is read and written only there.
     */
    void handleActivityChange(String packageName, String className, boolean fromHome) {
        updateForeground(packageName, className, fromHome);
    }

    protected void registerHomeKeyReceiver() {
        context.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
