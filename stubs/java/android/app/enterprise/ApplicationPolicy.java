// Stand-in for the Samsung Knox device SDK (android.app.enterprise), which no registry serves:
// the device's application policy, acting on its PackageManager and ActivityManager. As on a Knox
// device, it refuses every call (SecurityException) unless the device holds a Knox licence, which
// only a test's own call can give it (EnterpriseDeviceManager(Context, true)): the licence server's
// stand-in refuses every key.
package android.app.enterprise;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class ApplicationPolicy {

    private final Context context;
    private final boolean licensed;

    ApplicationPolicy(Context context, boolean licensed) {
        this.context = context;
        this.licensed = licensed;
    }

    private void checkLicence() {
        if (!licensed) {
            throw new SecurityException("no Knox licence on this device");
        }
    }

    public boolean setDisableApplication(String packageName) {
        return setEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public boolean setEnableApplication(String packageName) {
        return setEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * False for a package not installed on the device.
     */
    private boolean setEnabledSetting(String packageName, int state) {
        checkLicence();
        try {
            context.getPackageManager().setApplicationEnabledSetting(packageName, state, 0);
            return true;
        } catch (IllegalArgumentException notInstalled) {
            return false;
        }
    }

    public boolean uninstallApplication(String packageName, boolean keepData) {
        checkLicence();
        // keepData is ignored here and the app's data always goes with it, whereas Knox's
        // uninstallApplication keeps the data when keepData is true.
        context.getPackageManager().getPackageInstaller().uninstall(packageName, null);
        return true;
    }

    public void uninstallApplications(List<String> packageNames) {
        for (String packageName : packageNames) {
            uninstallApplication(packageName, false);
        }
    }

    public boolean stopApp(String packageName) {
        checkLicence();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .killBackgroundProcesses(packageName);
        return true;
    }
}
