/*
 * Freezes every listed package at once for the one-tap shortcut or tile, on the shortcut service's
 * handler thread. It starts the asynchronous freeze, records an event named for the source action
 * along with the package count, and posts ShortcutToastTask through Dispatcher for the
 * confirmation toast. Any exception silently skips the remaining steps.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import app.task.Dispatcher;
import app.util.CollectionUtils;

final class ShortcutOneTapTask implements Runnable {

    private final String action;

    private ShortcutOneTapTask(String action) {
        this.action = action;
    }

    public static Runnable create(String action) {
        return new ShortcutOneTapTask(action);
    }

    @Override
    public void run() {
        try {
            List<String> packageNames = AppInfoManager.getPackageNames();
            FreezeManager.getInstance().freezeAsync(packageNames, null);
            int size = CollectionUtils.size(packageNames);
            // Any action other than the shortcut one, including the tile action, is recorded as
            // the tile event.
            App.tracker.trackEventWithValue("ACTION_1_TAP_FREEZE_FROM_SHORTCUT".equals(action)
                            ? "click_one_tap_frozen_shortcut" : "click_one_tap_frozen_tile",
                    String.valueOf(size));
            Dispatcher.post(ShortcutToastTask.getInstance());
        } catch (Exception ignore) { }
    }

}
