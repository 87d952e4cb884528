/*
 * Worker task that raises a model's use count by one, stamps the current time as its click time
 * and saves the row.
 */
package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class RecordUsageTask implements Runnable {

	private final ParcelableModel info;

	private RecordUsageTask(ParcelableModel info) {
		super();
		this.info = info;
	}

	static Runnable create(ParcelableModel info) {
		return new RecordUsageTask(info);
	}

	@Override
	public void run() {
		info.setCount(info.getCount() + 1)
				.setClickMillis(System.currentTimeMillis())
				.save();
	}

}
