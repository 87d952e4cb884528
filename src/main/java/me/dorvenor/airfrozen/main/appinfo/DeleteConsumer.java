/*
 * Stream consumer that casts each element to ParcelableModel and deletes it; an element of another
 * type makes the cast throw.
 */
package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class DeleteConsumer implements com.annimon.stream.function.Consumer {

	private static final DeleteConsumer INSTANCE = new DeleteConsumer();

	private DeleteConsumer() {
	}

	static com.annimon.stream.function.Consumer getInstance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object model) {
		((ParcelableModel) model).delete();
	}
}
