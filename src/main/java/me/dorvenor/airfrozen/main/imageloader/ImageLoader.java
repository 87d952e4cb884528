/*
 * Loads app icons into ImageViews by package name through an in-memory cache and merges concurrent
 * loads of the same package. display tags the view and queues a DisplayRunnable. On the display
 * thread, loadInto shows a cached icon or joins or starts a LoadTask, whose result is posted to
 * each waiting view whose tag still names that package. setIdleCleanup schedules a full clear,
 * which the next display call cancels.
 */
package me.dorvenor.airfrozen.main.imageloader;

import app.task.MainThreadCallback;
import app.task.TaskExecutor;
import app.util.BitmapUtils;
import app.util.ForegroundApps;
import app.util.ThreadUtils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.command.PackageUtils;

/**
 * Singleton that loads app icons by package name into ImageViews. Display requests run one at a
 * time on displayExecutor, and icon loads run on the two-thread iconExecutor.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final TaskExecutor displayExecutor = TaskExecutor.createFixed(1);
    /**
     * Pool of finished DisplayRunnable objects reused by display; its lock also guards tagging and
     * queuing.
     */
    private final List<DisplayRunnable> recycledDisplayTasks = new ArrayList<>();
    /**
     * Pending display task per view, so cancelView can withdraw it before it runs.
     */
    private final Map<ImageView, DisplayRunnable> displayTasks = new ConcurrentHashMap<>();
    private final CleanupScheduler idleCleaner = new CleanupScheduler(ClearCacheRunnable.create(this));
    private final TaskExecutor iconExecutor = TaskExecutor.createFixed(2);
    /**
     * One running load per package; a view asking for a package that is already loading joins that
     * load.
     */
    private final Map<String, LoadTask> loadTasks = new HashMap<>();
    /**
     * Which load each view is waiting for, used to skip duplicate requests and to detach a view
     * that is rebound.
     */
    private final Map<ImageView, LoadTask> viewTasks = new HashMap<>();
    private final LruCache<String, Drawable> memoryCache = new BitmapLruCache();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance != null) return instance;
        synchronized (ImageLoader.class) {
            if (instance == null)
                return instance = new ImageLoader();
            return instance;
        }
    }

    /**
     * Cancels each task in the map through the executor and then empties the map; a null or empty
     * map is left alone.
     */
    private void cancelAll(Map<?, ? extends Runnable> map, TaskExecutor executor) {
        if (map == null || map.isEmpty()) return;
        synchronized (map) {
            for (Runnable t : map.values()) {
                executor.cancel(t);
            }
            map.clear();
        }
    }

    /**
     * A bitmap drawable counts only if its bitmap passes BitmapUtils.isBitmapValid; any other
     * non-null drawable is accepted.
     */
    public static boolean isValidDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return BitmapUtils.isBitmapValid(((BitmapDrawable) drawable).getBitmap());
        }
        return drawable != null;
    }

    /**
     * Compares with the tag that display sets on the view; a missing tag becomes the string "null"
     * through String.valueOf.
     */
    public static boolean isTagMatch(String packageName, View view) {
        return TextUtils.equals(packageName, String.valueOf(view.getTag(R.id.a_)));
    }

    /**
     * A null or invalid drawable argument falls back to the cache, and an invalid cached entry is
     * evicted unless it is the very object passed in. The tag check drops results for views since
     * rebound to another package, and the drawable is set through the main-thread handler.
     */
    private boolean tryDisplay(String packageName, ImageView view, Drawable drawable) {
        if (view == null || packageName == null) return false;
        Drawable shown = drawable;
        if (!isValidDrawable(shown)) {
            shown = memoryCache.get(packageName);
            if (!isValidDrawable(shown)) {
                if (shown != null && shown != drawable) {
                    removeFromMemory(packageName);
                }
                return false;
            }
        }
        if (!isTagMatch(packageName, view)) return false;
        mainHandler.post(SetDrawableRunnable.create(view, shown));
        return true;
    }

    private void removeFromMemory(String packageName) {
        synchronized (memoryCache) {
            memoryCache.remove(packageName);
        }
    }

    private synchronized void loadInto(String packageName, ImageView view) {
        // Order matters: cache hit, then not installed, then view rebound, then the dedupe against
        // running loads. Holds the lock that onLoaded takes, so a view never joins a finished load.
        if (tryDisplay(packageName, view, null)) return;
        if (!ForegroundApps.isPackageInstalled(App.appContext, packageName)) return;
        if (!isTagMatch(packageName, view)) return;

        // A view already waiting for this package is left alone; a view waiting for another
        // package is detached first.
        LoadTask oTask = viewTasks.get(view);
        if (oTask != null) {
            if (TextUtils.equals(packageName, oTask.packageName))
                return;
            cancelView(view);
        }
        oTask = loadTasks.get(packageName);
        // addView succeeds for any non-null view, so an existing load is joined. Otherwise a new
        // load is started and registered under both the package and the view.
        if (oTask == null || !oTask.addView(view)) {
            LoadTask task = new LoadTask(packageName, view);
            iconExecutor.execute(task);
            loadTasks.put(packageName, task);
            viewTasks.put(view, task);
        } else viewTasks.put(view, oTask);
    }

    /**
     * Cancels pending loads and displays, empties the icon cache and drops every pending
     * main-thread post, including SetDrawableRunnables that have not run yet.
     */
    private synchronized void clearAll() {
        cancelAll(loadTasks, iconExecutor);
        cancelAll(viewTasks, iconExecutor);
        cancelAll(displayTasks, displayExecutor);
        memoryCache.evictAll();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public Drawable getFromMemory(String packageName) {
        Drawable drawable = memoryCache.get(packageName);
        return isValidDrawable(drawable) ? drawable : null;
    }

    /**
     * removeView is true only when this view was attached and was the last one, so a load shared
     * by two views keeps going after one of them is cancelled. The view's queued display task is
     * cancelled as well.
     */
    public synchronized void cancelView(ImageView view) {
        LoadTask task = viewTasks.get(view);
        if (task != null && task.removeView(view)) {
            // A load cancelled before it ran is dropped, so later views start a new one.
            if (iconExecutor.cancel(task)) loadTasks.remove(task.packageName);
        }
        if (displayTasks.containsKey(view)) {
            displayExecutor.cancel(displayTasks.get(view));
        }
    }

    /**
     * Stopping the idle cleaner first keeps a scheduled clear from emptying the cache while icons
     * are in use. The tag is set before queuing, so results that arrive later for the old package
     * fail isTagMatch.
     */
    public void display(String packageName, ImageView view) {
        idleCleaner.stop();
        synchronized (recycledDisplayTasks) {
            view.setTag(R.id.a_, packageName);
            DisplayRunnable task;
            if (recycledDisplayTasks.isEmpty()) task = new DisplayRunnable(packageName, view);
            else task = recycledDisplayTasks.remove(0).reset(packageName, view);
            displayTasks.put(view, task);
            displayExecutor.execute(task);
        }
    }

    /**
     * Schedules clearCache through the idle scheduler: after 30 seconds when inBackground is true,
     * otherwise at once.
     */
    public void setIdleCleanup(boolean inBackground) {
        idleCleaner.start(inBackground);
    }

    void clearCache() {
        clearAll();
    }

    /**
     * One icon load for a package, shared by every view that asked while it was pending; viewList
     * is changed under the loader's monitor.
     */
    private class LoadTask extends MainThreadCallback {
        private final List<ImageView> viewList = new ArrayList<>();
        private final String packageName;

        public LoadTask(String packageName, ImageView view) {
            this.packageName = packageName;
            addView(view);
        }

        @Override
        public Object loadResult() {
            return loadDrawable();
        }

        /**
         * Returns null for an uninstalled package. A valid cached icon is returned as is.
         * Otherwise each failed fetch is followed by a 100 ms sleep, so a package with no icon
         * costs about 300 ms.
         */
        public Drawable loadDrawable() {
            if (!ForegroundApps.isPackageInstalled(App.appContext, packageName)) return null;
            Drawable drawable = getFromMemory(packageName);
            if (drawable == null) {
                // up to three attempts to load the icon
                int tryTimes = 3;
                // --tryTimes >= 0 is true for 2, 1 and 0.
                while (--tryTimes >= 0) {
                    drawable = PackageUtils.getPackageIcon(App.appContext, packageName);
                    if (ImageLoader.isValidDrawable(drawable)) {
                        synchronized (memoryCache) {
                            memoryCache.put(packageName, drawable);
                            return drawable;
                        }
                    }
                    ThreadUtils.sleep(100L);
                }
                return null;
            }
            return drawable;
        }

        @Override
        public void onResult(Object result) {
            onLoaded((Drawable) result);
        }

        /**
         * Runs under the loader's monitor, so loadInto cannot add a view during delivery. Each
         * waiting view is detached and shown the result (a null result falls back to the cache),
         * and then the package entry is dropped so a later request starts a new load.
         */
        public void onLoaded(Drawable drawable) {
            synchronized (ImageLoader.this) {
                for (int i = viewList.size() - 1; i >= 0; i--) {
                    ImageView view = viewList.remove(i);
                    viewTasks.remove(view);
                    tryDisplay(packageName, view, drawable);
                }
                loadTasks.remove(packageName);
            }
        }

        public boolean addView(ImageView view) {
            return view != null && viewList.add(view);
        }

        public boolean removeView(ImageView view) {
            // The non-short-circuit & always performs the removal; the result is true only when
            // the view was present and the list is now empty. A null view just reports whether the
            // list is empty.
            return view == null ? viewList.isEmpty() : viewList.remove(view) & viewList.isEmpty();
        }
    }

    /**
     * Pooled request that is reset and returned to recycledDisplayTasks after it runs, so its
     * fields are null between uses.
     */
    private class DisplayRunnable implements Runnable {
        String packageName;
        ImageView view;

        public DisplayRunnable(String packageName, ImageView view) {
            reset(packageName, view);
        }

        public DisplayRunnable reset(String packageName, ImageView view) {
            this.packageName = packageName;
            this.view = view;
            return this;
        }

        @Override
        public void run() {
            // The map entry is removed first, so cancelView no longer targets a task that is
            // already running.
            displayTasks.remove(view);
            loadInto(packageName, view);
            reset(null, null);
            synchronized (recycledDisplayTasks) {
                recycledDisplayTasks.add(this);
            }
        }
    }
}
