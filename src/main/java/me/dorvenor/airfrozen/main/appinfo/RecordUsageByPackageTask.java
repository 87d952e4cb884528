/*
 * Looks up the stored AppInfo row for a package and passes it, or null when there is no such row,
 * to AppInfoManager.recordUsage.
 */
package me.dorvenor.airfrozen.main.appinfo;

import com.activeandroid.query.Select;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class RecordUsageByPackageTask implements Runnable {

	/**
	 * Bound to the pkg=? placeholder of the query in run.
	 */
	private final String pkg;

	private RecordUsageByPackageTask(String pkg) {
		super();
		this.pkg = pkg;
	}

	static Runnable create(String pkg) {
		return new RecordUsageByPackageTask(pkg);
	}

	@Override
	public void run() {
		// Looks up the stored AppInfo and queues a usage record for it. recordUsage skips a
		// missing row.
		ParcelableModel info = new Select().from(AppInfo.class).where("pkg=?", pkg).executeSingle();
		AppInfoManager.recordUsage(info);
	}

}
