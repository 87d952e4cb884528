package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Routes each model into the matching cache. Models that are neither WhiteItem nor AppInfo are
 * ignored.
 */
final class CachePutConsumer implements com.a.a.a.b_2 {

	private static final CachePutConsumer INSTANCE = new CachePutConsumer();

	private CachePutConsumer() {
	}

	static com.a.a.a.b_2 getInstance() {
		return INSTANCE;
	}

	@Override
	public void a(Object a) {
		AppInfoManager.addToCache((ParcelableModel) a);
	}
}
