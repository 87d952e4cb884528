/*
 * LRU cache of app icon drawables in which each entry's size is its bitmap's byte footprint. The
 * default budget is a quarter of DeviceUtils.getMaxMemory(), and trimming is held back while the
 * cached total is small.
 */
package me.dorvenor.airfrozen.main.imageloader;

import app.util.BitmapUtils;
import app.util.DeviceUtils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LruCache;

public class BitmapLruCache extends LruCache {
    public BitmapLruCache() {
        this((int) (DeviceUtils.getMaxMemory() / 4L));
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected int sizeOfEntry(String key, Drawable value) {
        int bsize;
        if (value instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) value).getBitmap();
            if (!BitmapUtils.isBitmapValid(b)) bsize = 0;
            else if (DeviceUtils.isKitKat()) {
                bsize = b.getAllocationByteCount();
            } else bsize = b.getHeight() * b.getWidth() * 4;
        } else {
            bsize = super.sizeOf(key, value);
        }
        return bsize;
    }

    /**
     * Typed hook that the untyped entryRemoved override forwards to; here it passes straight on to
     * LruCache's own hook.
     */
    protected void onEntryRemoved(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (String) key, (Drawable) oldValue, (Drawable) newValue);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected int sizeOf(Object key, Object value) {
        return sizeOfEntry((String) key, (Drawable) value);
    }

    // only trims once more than 12 entries are cached, unless clearing completely
    @Override
    public void trimToSize(int maxSize) {
        // size() is the sum of sizeOf over all entries, so the test compares that total with 12.
        // evictAll passes -1, so a full clear always trims.
        if (maxSize <= 0 || size() > 12)
            super.trimToSize(maxSize);
    }
}
