/*
 * Adapts AppInfoManager.removeFromCache to a stream consumer, so saveChanges can drop each deleted
 * item from its cache before the worker stores the change.
 */
package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class CacheRemoveConsumer implements com.annimon.stream.function.Consumer {

	private static final CacheRemoveConsumer INSTANCE = new CacheRemoveConsumer();

	private CacheRemoveConsumer() {
	}

	static com.annimon.stream.function.Consumer getInstance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object model) {
		AppInfoManager.removeFromCache((ParcelableModel) model);
	}

}
