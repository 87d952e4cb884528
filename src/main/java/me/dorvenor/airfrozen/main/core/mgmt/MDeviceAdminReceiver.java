package me.dorvenor.airfrozen.main.core.mgmt;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin component, activated through EnterprisePolicyHelper.requestAdminActivation.
 */
public class MDeviceAdminReceiver extends DeviceAdminReceiver {
}
