/*
 * Wraps one model so that its deletion through ModelDeleter.deleteModel can be queued as a
 * Runnable.
 */
package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.c.ModelDeleter;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class DeleteModelTask implements Runnable {

	/**
	 * The model to delete, fixed when the task is created.
	 */
	private final ParcelableModel info;

	private DeleteModelTask(ParcelableModel info) {
		super();
		this.info = info;
	}

	static Runnable create(ParcelableModel info) {
		return new DeleteModelTask(info);
	}

	@Override
	public void run() {
		// Runs on the AppInfoManager worker and passes the model to ModelDeleter.deleteModel.
		ModelDeleter.deleteModel(this.info);
	}

}
