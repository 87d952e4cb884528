/*
 * Transaction callback that deletes every item of its list one by one through DeleteConsumer.
 */
package me.dorvenor.airfrozen.main.appinfo;

import java.util.ArrayList;
import java.util.List;

import me.dorvenor.airfrozen.main.c.ModelBatchSaver;

final class DeleteAllTask implements ModelBatchSaver.TransactionCallback {

	private final List items;

	private DeleteAllTask(List items) {
		super();
		this.items = items;
	}

	static ModelBatchSaver.TransactionCallback create(List items) {
		return new DeleteAllTask(items);
	}

	@Override
	public void execute() {
		// A null list is treated as empty, so the transaction then deletes nothing.
		List src = this.items == null ? new ArrayList() : this.items;
		com.annimon.stream.Stream.of(src).forEach(DeleteConsumer.getInstance());
	}

}
