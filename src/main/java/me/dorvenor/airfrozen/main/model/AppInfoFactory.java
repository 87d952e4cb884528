/*
 * Singleton default AppInfo.Factory that hands out a new, unsaved plain AppInfo on each create
 * call.
 */
package me.dorvenor.airfrozen.main.model;

final class AppInfoFactory implements AppInfo.Factory {

	private static final AppInfoFactory FACTORY = new AppInfoFactory();

	private AppInfoFactory() {
	}

	public static AppInfo.Factory getInstance() {
		return FACTORY;
	}

	@Override public AppInfo create() {
		return new AppInfo();
	}

}
