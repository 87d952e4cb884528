/*
 * Wraps platform device administration and an enterprise SDK's application policy to disable,
 * enable, stop and uninstall packages. Admin status is checked and requested through
 * DevicePolicyManager, with MDeviceAdminReceiver as the admin component. App actions go through
 * the "enterprise_policy" system service. Most actions catch any exception, print it and return
 * false, so a missing service shows up as false instead of a crash. enableSelf lets failures
 * propagate.
 */
package me.dorvenor.airfrozen.main.core.mgmt;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import app.App2;
import me.dorvenor.airfrozen.App;

public class EnterprisePolicyHelper {

	static final String TAG = EnterprisePolicyHelper.class.getSimpleName();

	public static void activateLicense2(Context context, String key) {
		// Binds the key to this app's own package name; nothing is caught, so failures reach the
		// caller.
		EnterpriseLicenseManager.getInstance(context).activateLicense(key, context.getPackageName());
	}

	public static boolean isEnterpriseSdkAvailable() {
		boolean available = false;
		try {
			EnterpriseDeviceManager edm = getEnterpriseDeviceManager(App2.appContext);
			// A missing service makes edm null; the resulting exception is caught and the method
			// returns false, as it does for a null SDK version.
			available = edm.getEnterpriseSdkVer() != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	public static boolean requestAdminActivation(Activity activity, int
			requestCode) {
		try {
			// Returns true only when already active; otherwise it opens the system prompt and
			// returns false, and the outcome arrives later through the activity result for
			// requestCode.
			if (isAdminActive(activity)) return true;
			ComponentName cm = new ComponentName(activity,
					MDeviceAdminReceiver.class);
			Intent intent = new Intent(DevicePolicyManager
					.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cm);
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isAdminActive(Context context) {
		DevicePolicyManager dpm = getDevicePolicyManager(context);
		// False also when the policy service is unavailable.
		return dpm != null && dpm.isAdminActive(new ComponentName(context,
				MDeviceAdminReceiver.class));
	}

	public static void removeAdmin(Context context) {
		DevicePolicyManager dpm = getDevicePolicyManager(context);
		if (dpm != null) {
			ComponentName cm = new ComponentName(context,
					MDeviceAdminReceiver.class);
			dpm.removeActiveAdmin(cm);
		}
	}

	public static boolean disableApp(Context context, String packageName) {
		boolean ret = false;
		try {
			EnterpriseDeviceManager edm = getEnterpriseDeviceManager(context);
			// The result is the SDK call's own answer; any exception becomes false.
			ret = edm.getApplicationPolicy().setDisableApplication
					(packageName);
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	// Rethrows the failure unless catching is set.
	public static boolean enableAppChecked(Context context, String packageName,
	                                       boolean catching) {
		boolean ret = false;
		try {
			EnterpriseDeviceManager edm = getEnterpriseDeviceManager(context);
			ret = edm.getApplicationPolicy().setEnableApplication
					(packageName);
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
			// Only callers passing catching=false see the failure; enableApp passes true,
			// enableSelf false.
			if (!catching) throw e;
		}
		return ret;
	}

	public static boolean uninstallApps(Context context, String... packages) {
		boolean ret = false;
		try {
			// Null packages return false; one package uses the single-package call, more use the
			// list call, e.g. ("a", "b") goes through uninstallApplications.
			if (packages != null) {
				EnterpriseDeviceManager edm = getEnterpriseDeviceManager
						(context);
				if (packages.length == 1) {
					edm.getApplicationPolicy().uninstallApplication(packages[0], false);
				} else {
					edm.getApplicationPolicy().uninstallApplications(Arrays
							.asList(packages));
				}
				// True means the call returned without throwing, not that any package was removed.
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean enableApp(Context context, String packageName) {
		// Failures are swallowed and reported as false.
		return enableAppChecked(context, packageName, true);
	}

	public static void enableSelf() {
		Context context = App.appContext;
		enableAppChecked(context, context.getPackageName(), false);
	}

	public static boolean stopApp(Context context, String packageName) {
		boolean ret = false;
		try {
			EnterpriseDeviceManager edm = getEnterpriseDeviceManager(context);
			ret = edm.getApplicationPolicy().stopApp(packageName);
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	public static EnterpriseDeviceManager getEnterpriseDeviceManager(Context context) {
		// getSystemService returns null for an unknown name, which callers hit as a caught
		// exception.
		return (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
	}

	public static DevicePolicyManager getDevicePolicyManager(Context context) {
		return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}
}
