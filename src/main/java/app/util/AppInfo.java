/*
 * Reads the running app's own package details from the package manager: version name, version code
 * and a string from the manifest meta-data. Each lookup swallows failures and returns a fallback
 * instead.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
	public final static String getVersionName(Context context) {
		String appVersion = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (Exception e) {
		}
		return appVersion;
	}

	public final static String getMetaData(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo appInfo = null;
			String pkgName = context.getPackageName();
			appInfo = context.getPackageManager().getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			// If the app has no meta-data bundle, this throws and is caught, so a missing bundle
			// and an absent key both give null.
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
			value = null;
		}
		return value;
	}
	
	public final static int getVersionCode(Context context){
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return code;
	}
}
