/*
 * Looks up the stored AppInfo row for a package and hands it to AppInfoManager.delete. Instances
 * are made only through create.
 */
package me.dorvenor.airfrozen.main.appinfo;

import com.activeandroid.query.Select;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class DeleteByPackageTask implements Runnable {

	/**
	 * Bound to the pkg=? placeholder, so the name is passed as a value; executeSingle takes the
	 * first matching row.
	 */
	private final String pkg;

	private DeleteByPackageTask(String pkg) {
		super();
		this.pkg = pkg;
	}

	static Runnable create(String pkg) {
		return new DeleteByPackageTask(pkg);
	}

	@Override
	public void run() {
		// When no row matches, delete receives null and does nothing. A found row is dropped from
		// the cache and queued for DeleteModelTask.
		ParcelableModel info = new Select().from(AppInfo.class).where("pkg=?", pkg).executeSingle();
		AppInfoManager.delete(info);
	}

}
