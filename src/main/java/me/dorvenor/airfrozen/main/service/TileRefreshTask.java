/*
 * Runnable bound to one SysTileService that asks it to recompute counts and post a tile update.
 */
package me.dorvenor.airfrozen.main.service;

final class TileRefreshTask implements Runnable {

	private final SysTileService service;

	private TileRefreshTask(SysTileService service) {
		this.service = service;
	}

	public static Runnable create(SysTileService tileService) {
		return new TileRefreshTask(tileService);
	}

	@Override public void run() {
		service.requestUpdate();
	}

}
