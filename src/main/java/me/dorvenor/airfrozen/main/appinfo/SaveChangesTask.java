package me.dorvenor.airfrozen.main.appinfo;

import java.util.List;

import me.dorvenor.airfrozen.main.c.ModelBatchSaver;

final class SaveChangesTask implements Runnable {

	private final List deletes;

	private final List inserts;

	private SaveChangesTask(final List deletes, final List inserts) {
		super();
		this.deletes = deletes;
		this.inserts = inserts;
	}

	static Runnable create(final List deletes, final List inserts) {
		return new SaveChangesTask(deletes, inserts);
	}

	@Override
	public void run() {
		// deletes is the list given to saveAll, and inserts goes to DeleteAllTask, which deletes
		// every entry inside the transaction.
		ModelBatchSaver.saveAll(this.deletes, DeleteAllTask.create(this.inserts));
	}

}
