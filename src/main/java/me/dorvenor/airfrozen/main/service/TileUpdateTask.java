/*
 * Runnable that carries counts already computed and applies them to its SysTileService's tile
 * through updateTile when run.
 */
package me.dorvenor.airfrozen.main.service;

final class TileUpdateTask implements Runnable {

	private final int[] counts;
	private final SysTileService tileService;

	private TileUpdateTask(SysTileService tileService, int[] counts) {
		this.tileService = tileService;
		this.counts = counts;
	}

	public static Runnable create(SysTileService service, int[] counts) {
		return new TileUpdateTask(service, counts);
	}

	@Override public void run() {
		tileService.updateTile(counts);
	}

}
