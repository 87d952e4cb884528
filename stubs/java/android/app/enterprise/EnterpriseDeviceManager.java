// Stand-in for the Samsung Knox device SDK (android.app.enterprise), which no registry serves:
// the "enterprise_policy" system service of a Knox device. No device here offers it, so nothing
// registers it; a test may register one for this device.
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {

    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_5
    }

    private final ApplicationPolicy applicationPolicy;

    /** For tests only: a device that already holds a Knox licence when licensed is true. */
    public EnterpriseDeviceManager(Context context, boolean licensed) {
        applicationPolicy = new ApplicationPolicy(context, licensed);
    }

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        // Fixed at version 5 here; a real Knox device reports its own SDK version.
        return EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }
}
