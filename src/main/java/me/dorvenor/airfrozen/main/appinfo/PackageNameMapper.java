/*
 * Stream function that turns each AppInfo into its package name for getPackageNames; other element
 * types fail the cast.
 */
package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class PackageNameMapper implements com.annimon.stream.function.Function {

	private static final PackageNameMapper INSTANCE = new PackageNameMapper();

	private PackageNameMapper() {
	}

	static com.annimon.stream.function.Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object info) {
		return ((AppInfo) info).getPackageName();
	}
}
