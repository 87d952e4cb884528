package me.dorvenor.airfrozen.main.appinfo;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Routes each model out of the matching cache. Models that are neither WhiteItem nor AppInfo are
 * ignored.
 */
final class CacheRemoveConsumer implements com.a.a.a.b_2 {

	private static final CacheRemoveConsumer INSTANCE = new CacheRemoveConsumer();

	private CacheRemoveConsumer() {
	}

	static com.a.a.a.b_2 getInstance() {
		return INSTANCE;
	}

	@Override
	public void a(Object a) {
		AppInfoManager.removeFromCache((ParcelableModel) a);
	}

}
