/*
 * Carries out one popup option for an app and is queued on the task executor once the popup
 * closes. It matches the option id and logs a tracker event for every id except 6. It then calls
 * FreezeManager, AppInfoManager or MainUtils, or flips the pin flag and saves the app. Afterwards
 * it always submits an OptionCallbackRunnable to Dispatcher, so the popup's listener learns which
 * option ran, even for ids that matched nothing.
 */
package me.dorvenor.airfrozen.main.uimodule.options;

import app.task.Dispatcher;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.MainUtils;

final class OptionRunnable implements Runnable {

    private final AppInfo app;
    private final Integer optionId;
    private final OptionsPopup.OptionsPopupBuilder holder;

    private OptionRunnable(AppInfo app, Integer optionId, OptionsPopup.OptionsPopupBuilder holder) {
        this.app = app;
        this.optionId = optionId;
        this.holder = holder;
    }

    public static Runnable create(AppInfo app, Integer optionId, OptionsPopup.OptionsPopupBuilder holder) {
        return new OptionRunnable(app, optionId, holder);
    }

    @Override
    public void run() {
        String packageName = app.getPackageName();
        // optionId must be non-null, because comparing it with an int unboxes it.
        if (optionId == 2) {
            App.tracker.trackEvent("option_freeze");
            FreezeManager.getInstance().freezeAsync(packageName, null);
        } else if (optionId == 3) {
            App.tracker.trackEvent("option_thaw");
            FreezeManager.getInstance().unfreezeAsync(packageName, null);
        } else if (optionId == 1) {
            App.tracker.trackEvent("option_run");
            // Id 1 thaws first and starts the app only from the result callback, so the launch
            // waits until the thaw reports back.
            FreezeManager.getInstance().unfreezeAsync(packageName, CommandCallback.of(packageName));
        } else if (optionId == 4) {
            // Options 4 and 6 delete the stored app info before FreezeManager changes the package.
            AppInfoManager.delete(app);
            FreezeManager.getInstance().unfreezeAsync(packageName, null);
            App.tracker.trackEvent("option_remove");
        } else if (optionId == 5) {
            App.tracker.trackEvent("option_forcestop");
            FreezeManager.getInstance().forceStop(packageName, true);
        } else if (optionId == 8) {
            App.tracker.trackEvent("option_stick");
            // Bit 1 of the flags marks pinning, and OptionsPopup reads the same bit to choose
            // between ids 8 and 9. OR sets the bit, turning flags 4 into 5, and the AND-NOT for id
            // 9 clears it, turning 5 back into 4.
            app.setFlags(app.getFlags() | 1);
            app.save();
        } else if (optionId == 9) {
            App.tracker.trackEvent("option_unpin");
            app.setFlags(app.getFlags() & ~1);
            app.save();
        } else if (optionId == 6) {
            AppInfoManager.delete(app);
            FreezeManager.getInstance().uninstall(packageName, true);
        } else if (optionId == 7) {
            App.tracker.trackEvent("option_create_shortcut");
            MainUtils.createShortcut(packageName);
        }
        // Runs for every id, matched or not, once the action call returns; asynchronous freeze and
        // thaw calls may still be in progress at that point.
        Dispatcher.submit(OptionCallbackRunnable.create(holder, optionId));
    }

}
