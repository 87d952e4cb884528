package me.dorvenor.airfrozen.main.appinfo;

import java.util.List;

import me.dorvenor.airfrozen.main.c.ModelBatchSaver;

final class SaveChangesTask implements Runnable {

	private final List inserts;

	private final List deletes;

	private SaveChangesTask(final List inserts, final List deletes) {
		super();
		this.inserts = inserts;
		this.deletes = deletes;
	}

	static Runnable create(final List inserts, final List deletes) {
		return new SaveChangesTask(inserts, deletes);
	}

	@Override
	public void run() {
		// inserts is the list given to saveAll, and deletes goes to DeleteAllTask, which deletes
		// every entry inside the transaction.
		ModelBatchSaver.saveAll(this.inserts, DeleteAllTask.create(this.deletes));
	}

}
