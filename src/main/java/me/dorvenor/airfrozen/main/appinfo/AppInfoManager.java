/*
 * Keeps two in-memory caches, keyed by package name, of stored app records and listed packages,
 * both backed by ActiveAndroid tables, and hands every write to one shared worker. The first
 * getAppInfos or getPkgInfos call reads the whole table, prunes packages that are no longer
 * installed and fills the matching cache; later calls read the cache and prune again. Loading app
 * records also queues UpdateLabelsTask, which sends renamed records back through saveChanges.
 * Writes change the cache at once and reach the database later on the worker, so readers see a
 * change before it is stored.
 */
package me.dorvenor.airfrozen.main.appinfo;

import android.content.Context;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.task.TaskExecutor;
import app.util.CollectionUtils;
import app.util.ForegroundApps;
import app.util.Prefs;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.ParcelableModel;
import me.dorvenor.airfrozen.main.model.WhiteItem;

public class AppInfoManager {

	/**
	 * Shared executor that receives every persistence task and label refresh queued by this class.
	 */
	private static final TaskExecutor worker = TaskExecutor.createCached();

	/**
	 * Filled by filterInstalled and addToCache; concurrent maps let worker-side writes overlap
	 * caller reads.
	 */
	private static final Map<String, AppInfo> appInfoCache = new ConcurrentHashMap();
	private static final Map<String, WhiteItem> pkgInfoCache = new ConcurrentHashMap();

	/**
	 * Each flag is set to true before its first table read and never reset, so from then on reads
	 * come only from the cache.
	 */
	private static boolean appInfoLoaded;
	private static boolean pkgInfoLoaded;

	/**
	 * Stores 1; hasSavedApps counts any value above 0 as saved, and its default of -1 means
	 * nothing was ever saved.
	 */
	private static void markSaved() {
		Prefs.open(App.appContext, "AppInfoManager")
				.putInt("sp_key_app_saved", 1).commit();
	}

	public static boolean hasSavedApps(Context context) {
		return Prefs.open(context, "AppInfoManager")
				.getIntOrDefault("sp_key_app_saved", -1) > 0;
	}

	public static boolean containsPackage(String pkg) {
		// Before getPkgInfos has run this queries the table; afterwards it trusts the cache, which
		// holds only packages installed at the last prune.
		return pkgInfoLoaded ? pkgInfoCache.containsKey(pkg) :
				new Select().from(WhiteItem.class).where("pkg=?", pkg).exists();
	}

	public static List<String> getPackageNames() {
		// Goes through getAppInfos, so the first call also triggers the table load, prune and
		// label refresh.
		return (List) com.annimon.stream.Stream.of(getAppInfos()).map(PackageNameMapper.getInstance()).collect(com.annimon.stream.Collectors.toList());
	}

	public static List<AppInfo> getAppInfos() {
		List rv;
		if (appInfoLoaded) {
			// Prunes a fresh copy of the values, so iterator removal never touches the map view
			// itself.
			rv = com.annimon.stream.Stream.of(appInfoCache.values()).collect(com.annimon.stream.Collectors.toList());
			rv = filterInstalled(rv, appInfoCache);
		} else {
			appInfoLoaded = true;
			List src = new Select().from(AppInfo.class).execute();
			src = filterInstalled(src, appInfoCache);
			// The refresh is queued on the worker and the same list comes back at once, so this
			// first result still carries the old labels.
			rv = dispatchUpdate(src, true);
		}
		return rv;
	}

	public static List<WhiteItem> getPkgInfos() {
		List rv;
		if (pkgInfoLoaded) {
			rv = com.annimon.stream.Stream.of(pkgInfoCache.values()).collect(com.annimon.stream.Collectors.toList());
			rv = filterInstalled(rv, pkgInfoCache);
		} else {
			pkgInfoLoaded = true;
			// Listed packages get no label refresh, only the installed-package prune.
			List src = new Select().from(WhiteItem.class).execute();
			rv = filterInstalled(src, pkgInfoCache);
		}
		return rv;
	}

	// Drops entries whose package is no longer installed and keeps the cache in sync.
	private static <T extends AppInfo> List<T> filterInstalled(List<T>
	                                                                   src, Map<String, T> cache) {
		// Null yields a new empty list and an empty list is returned as is; otherwise src is
		// edited in place, e.g. [a, b] with b uninstalled returns [a], caches a and removes b.
		if (CollectionUtils.isEmpty(src)) {
			if (src == null) src = new ArrayList();
		} else {
			for (Iterator<T> it = src.iterator(); it.hasNext(); ) {
				T info = it.next();
				if (info != null && ForegroundApps.isPackageInstalled
						(App.appContext, info.getPackageName())) {
					if (cache != null) cache.put(info.getPackageName(),
							info);
				} else {
					it.remove();
					if (cache != null) cache.remove(info.getPackageName());
				}
			}
		}
		return src;
	}

	// Refreshes the stored labels, on the worker when shouldDispatch is set.
	private static <T extends AppInfo> List<T> dispatchUpdate(List<T>
		                                                          src, boolean shouldDispatch) {
		// A null or empty list skips the refresh; with shouldDispatch false the refresh, and its
		// saveChanges call, runs on the caller's thread before returning.
		if ((src != null ? src.size() : 0) == 0) {
			if (src == null) src = new ArrayList();
		} else {
			Runnable r = UpdateLabelsTask.create(src);
			if (shouldDispatch) {
				worker.execute(r);
			} else {
				r.run();
			}
		}
		return src;
	}

	public static void recordUsageByPackage(String pkg) {
		// Uninstalled packages are ignored, so nothing is queued for them.
		if (ForegroundApps.isPackageInstalled(App.appContext, pkg)) {
			worker.execute(RecordUsageByPackageTask.create(pkg));
		}
	}

	public static void removeByPackage(String pkg) {
		// Only the app-record cache is cleared here; pkgInfoCache keeps any entry for the package.
		appInfoCache.remove(pkg);
		worker.execute(DeleteByPackageTask.create(pkg));
	}

	public static void recordUsage(ParcelableModel item) {
		if (item != null) worker.execute(RecordUsageTask.create(item));
	}

	public static <T extends ParcelableModel> void saveChanges(List<T> inserts, List<T>
			deletes) {
		// Items in inserts are put into the cache and items in deletes are taken out before the
		// worker persists both. Only a non-null inserts marks the apps as saved.
		if (inserts != null) markSaved();
		if (inserts != null) com.annimon.stream.Stream.of(inserts).forEach(CachePutConsumer
				.getInstance());
		if (deletes != null) com.annimon.stream.Stream.of(deletes).forEach(CacheRemoveConsumer
				.getInstance());
		// Both lists go to the worker even when null; DeleteAllTask treats a null deletes list as
		// empty.
		worker.execute(SaveChangesTask.create(inserts, deletes));
	}

	public static void delete(final ParcelableModel item) {
		if (item != null) {
			// The cache entry goes first, so reads skip the item while its row deletion waits on
			// the worker.
			removeFromCache(item);
			worker.execute(DeleteModelTask.create(item));
		}
	}

	static void removeFromCache(final ParcelableModel item) {
		if (item != null) {
			// WhiteItem must be tested first: it is also an AppInfo (filterInstalled takes the
			// WhiteItem cache), so reversing the checks would treat listed packages as app
			// records. Other model types are ignored.
			if (item instanceof WhiteItem) {
				pkgInfoCache.remove(((WhiteItem) item).getPackageName());
			} else if (item instanceof AppInfo) {
				appInfoCache.remove(((AppInfo) item).getPackageName());
			}
		}
	}

	static void addToCache(final ParcelableModel item) {
		if (item != null) {
			// Same order as removeFromCache, so a WhiteItem lands only in pkgInfoCache.
			if (item instanceof WhiteItem) {
				pkgInfoCache.put(((WhiteItem) item).getPackageName(),
						(WhiteItem) item);
			} else if (item instanceof AppInfo) {
				appInfoCache.put(((AppInfo) item).getPackageName(),
						(AppInfo) item);
			}
		}
	}

}
