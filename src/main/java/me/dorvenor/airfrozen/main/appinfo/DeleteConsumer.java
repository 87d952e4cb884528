package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Stateless singleton that deletes each model it receives. Other types fail the cast.
 */
final class DeleteConsumer implements com.a.a.a.b_2 {

	private static final DeleteConsumer INSTANCE = new DeleteConsumer();

	private DeleteConsumer() {
	}

	static com.a.a.a.b_2 getInstance() {
		return INSTANCE;
	}

	@Override
	public void a(Object a) {
		((ParcelableModel) a).delete();
	}
}
