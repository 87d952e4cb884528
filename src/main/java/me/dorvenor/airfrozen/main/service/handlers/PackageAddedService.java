/*
 * On package-added broadcasts, adds a newly installed app to the freeze list when auto-add is on.
 * onStartCommand takes the package name from the intent data and posts a PackageProcessTask.
 * processPackage checks the setting, the list and the install time on the handler thread and saves
 * a new AppInfo. 500 ms later PackageReadyTask calls notifyPackageChanged, which sends the
 * update-app-list action and creates a shortcut.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.MainUtils;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;
import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

public class PackageAddedService extends BaseService {
    public static final String TAG = PackageAddedService.class.getSimpleName();

    private void onPackageAdded(Intent intent) {
        String packageName = getPackageNameFromIntent(intent);
        post(PackageProcessTask.create(this, packageName));
    }

    /**
     * Takes everything after the first colon of the data string, so "package:com.x" gives "com.x".
     * No data, or no colon, gives null, and that null is still posted.
     */
    private String getPackageNameFromIntent(Intent intent) {
        String dataString = intent != null ? intent.getDataString() : null;
        String packageName = null;
        if (dataString != null && dataString.contains(":")) {
            packageName = dataString.substring(dataString.indexOf(':') + 1);
        }
        return packageName;
    }


    private void notifyPackageChanged(String packageName) {
        FrozenService.start(App.appContext, new Intent("airfrozen_accessibility_update_app_list"));
        MainUtils.createShortcut(packageName);
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent != null ? intent.getAction() : null)) {
            onPackageAdded(intent);
        }
    }

    void processPackage(String packageName) {
        // Packages already listed are skipped. Example: installed 90 s ago gives 1 minute and
        // continues; 130 s ago gives 2 and returns. A null PackageInfo reads as install time 0,
        // which is far past the limit.
        if (FreezeSettings.isAutoAddToFreezeList() && !AppInfoManager.containsPackage(packageName)) {
            try {
                PackageInfo packageInfo = App.appContext.getPackageManager().getPackageInfo(packageName, 0);
                long currentTime = System.currentTimeMillis();
                long firstInstallTime = packageInfo != null ? packageInfo.firstInstallTime : 0;
                // Only packages installed within the last two minutes are added
                if (Math.abs(TimeUnit.MILLISECONDS.toMinutes(currentTime - firstInstallTime)) >= 2) {
                    return;
                }
            } catch (Exception ignore) {
                // Not installed (any more): nothing to add
                return;
            }
            // valueOf turns a null label into the text "null" instead of failing.
            String label = String.valueOf(PackageUtils.getPackageLabelByName(App.appContext, packageName));
            List<ParcelableModel> list = Arrays.asList(new AppInfo().setPackageName(packageName).setName(label));
            AppInfoManager.saveChanges(list, null);
            // The follow-up runs 500 ms later on the same handler thread, after the save call has
            // returned.
            postDelayed(PackageReadyTask.create(this, packageName), 500);
        }
    }

    void onPackageReady(String packageName) {
        notifyPackageChanged(packageName);
    }
}
