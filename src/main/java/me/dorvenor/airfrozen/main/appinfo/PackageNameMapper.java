package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.AppInfo;

/**
 * This is a stateless singleton. Any input that is not an AppInfo fails the cast.
 */
final class PackageNameMapper implements com.a.a.a.c_2 {

	private static final PackageNameMapper INSTANCE = new PackageNameMapper();

	private PackageNameMapper() {
	}

	static com.a.a.a.c_2 getInstance() {
		return INSTANCE;
	}

	@Override
	public Object a(Object a) {
		return ((AppInfo) a).getPackageName();
	}
}
