/*
 * Handles launcher shortcut intents. "SHORT_CUT" launches the package named in the "pkg" extra
 * through ShortcutLaunchTask on the handler thread, but only if ForegroundApps reports that
 * package as installed. The two one-tap actions post ShortcutOneTapTask with the action, so the
 * task can tell the shortcut from the tile. Null intents, empty actions and unknown actions are
 * ignored.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.content.Intent;
import android.text.TextUtils;

import me.dorvenor.airfrozen.App;
import app.util.ForegroundApps;

public class ShortcutService extends BaseService {
    private static final String TAG = ShortcutService.class.getSimpleName();

    private void handleShortcut(Intent intent) {
        String packageName = intent.getStringExtra("pkg");
        // The launch event is recorded before the launch is queued, so it counts every tap on an
        // installed package whether or not the launch then works.
        if (ForegroundApps.isPackageInstalled(context, packageName)) {
            App.tracker.trackEvent("launch_app_from_shortcut");
            post(ShortcutLaunchTask.create(packageName));
        }
    }

    private void handleOneTapFreeze(Intent intent, String action) {
        post(ShortcutOneTapTask.create(action));
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        if (!TextUtils.isEmpty(action)) {
            if ("SHORT_CUT".equals(action)) {
                handleShortcut(intent);
            } else if ("ACTION_1_TAP_FREEZE_FROM_SHORTCUT".equals(action)
                    || "ACTION_1_TAP_FREEZE_FROM_TILE".equals(action)) {
                handleOneTapFreeze(intent, action);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
