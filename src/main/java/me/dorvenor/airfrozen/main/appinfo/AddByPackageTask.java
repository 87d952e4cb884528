package me.dorvenor.airfrozen.main.appinfo;

import com.activeandroid.query.Select;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class AddByPackageTask implements Runnable {

	private final String pkg;

	private AddByPackageTask(String pkg) {
		super();
		this.pkg = pkg;
	}

	static Runnable create(String pkg) {
		return new AddByPackageTask(pkg);
	}

	@Override
	public void run() {
		// When no row matches, save2 receives null and does nothing. A found row is dropped from
		// the cache and queued for SaveInfoTask.
		ParcelableModel info = new Select().from(AppInfo.class).where("pkg=?", pkg).executeSingle();
		AppInfoManager.save2(info);
	}

}
