/*
 * Cleanup callback handed to ImageLoader's idle scheduler; running it cancels pending work and
 * empties the icon cache through clearCache.
 */
package me.dorvenor.airfrozen.main.imageloader;

final class ClearCacheRunnable implements Runnable {
    private final ImageLoader imageLoader;

    private ClearCacheRunnable(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public static Runnable create(ImageLoader imageLoader) {
        return new ClearCacheRunnable(imageLoader);
    }

    @Override
    public void run() {
        imageLoader.clearCache();
    }
}
