package me.dorvenor.airfrozen.main.appinfo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.model.AppInfo;

final class UpdateLabelsTask implements Runnable {

	private final List list;

	private UpdateLabelsTask(List list) {
		super();
		this.list = list;
	}

	static Runnable create(List list) {
		return new UpdateLabelsTask(list);
	}

	@Override
	public void run() {
		// Works on a copy so that the list held by the caller is never modified.
		List copied = new ArrayList(list);
		for (Iterator it = copied.iterator(); it.hasNext(); ) {
			AppInfo info = (AppInfo) it.next();
			CharSequence label = PackageUtils.getPackageLabelByName(App.appContext, info.getPackageName());
			// The label must be non-null. Unchanged labels are dropped, so only renamed items
			// reach saveChanges as inserts, which also puts them into the cache.
			if (TextUtils.equals(label.toString(), info.getName())) {
				it.remove();
			} else {
				info.setName(label.toString());
			}
		}
		AppInfoManager.saveChanges(copied, null);
	}


}
