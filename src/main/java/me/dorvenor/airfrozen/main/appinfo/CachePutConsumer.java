/*
 * Adapts AppInfoManager.addToCache to a stream consumer; saveChanges runs its single shared
 * instance over every inserted item.
 */
package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class CachePutConsumer implements com.annimon.stream.function.Consumer {

	private static final CachePutConsumer INSTANCE = new CachePutConsumer();

	private CachePutConsumer() {
	}

	static com.annimon.stream.function.Consumer getInstance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object model) {
		AppInfoManager.addToCache((ParcelableModel) model);
	}
}
