/*
 * Runs freeze, unfreeze, uninstall and force-stop requests against one FreezeBackend. Each time an
 * operation needs a backend, it picks the enterprise-policy backend or the batch backend from
 * FreezeSettings. The async freeze and unfreeze calls wrap package names in a FreezeTask submitted
 * to a TaskExecutor. That task drops packages that are not installed or are already in the target
 * state, calls the backend, then reports to its own listener and to every registered listener. The
 * singleton, the current backend and the listener list are shared across threads: backend
 * selection is guarded by lock, and the listener list by its own monitor.
 */
package me.dorvenor.airfrozen.main.core;

import app.task.MainThreadCallback;
import app.task.TaskExecutor;
import app.util.FileLogger;
import app.util.ForegroundApps;

import android.util.Log;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.core.a.BatchFreezeBackend;
import me.dorvenor.airfrozen.main.core.a.FreezeBackend;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

public class FreezeManager {

    private static final String TAG = FreezeManager.class.getSimpleName();

    private static FreezeManager instance;

    /**
     * Lazily creates the single instance. The unlocked null check skips locking once the instance
     * exists, and the re-check inside the lock stops two racing callers from creating two
     * instances.
     */
    public static FreezeManager getInstance() {
        if (null != instance) {
            return instance;
        }
        synchronized (FreezeManager.class) {
            if (null == instance) {
                instance = new FreezeManager();
                return instance;
            }
            return instance;
        }
    }

    /**
     * Fans a task's outcome out to every listener added with addListener; holding the list's
     * monitor keeps addListener and removeListener from changing it mid-loop.
     */
    private void onResult(boolean frozen, String... packages) {
        if (listeners.isEmpty()) {
            return;
        }
        synchronized (listeners) {
            for (ResultListener listener : listeners) {
                listener.onResult(frozen, packages);
            }
        }
    }

    /**
     * A null list gives null; FreezeTask always passes its own non-null list.
     */
    public static String[] toArray(List<String> list) {
        return list == null ? null : list.toArray(new String[list.size()]);
    }

    /**
     * Runs before each backend use, so a change to the enterprise switch takes effect on the next
     * operation; a backend that already has the right type is kept rather than replaced.
     */
    private void ensureBackend() {
        synchronized (lock) {
            if (FreezeSettings.isEnterpriseSwitch()) { // mgmt backend
                if (backend instanceof MgmtFreezeBackend) {
                    return;
                }
                backend = new MgmtFreezeBackend();
                return;
            }
            if (backend instanceof BatchFreezeBackend) { // batch backend
                return;
            }
            backend = new BatchFreezeBackend();
        }
    }

    private FreezeManager() {
    }

    public void init() {
        ensureBackend();
    }

    /**
     * Synchronous, and the backend's result is discarded; a package that is not installed is
     * skipped without notice.
     */
    public void unfreeze(String packageName) {
        if (ForegroundApps.isPackageInstalled(App.appContext, packageName)) {
            ensureBackend();
            backend.unfreeze(packageName);
        }
    }

    public void unfreezeAsync(String packageName, ResultListener listener) {
        executor.execute(new FreezeTask(packageName, false, listener));
    }

    public void freezeAsync(String packageName, ResultListener listener) {
        executor.execute(new FreezeTask(packageName, true, listener));
    }

    public void freezeAsync(List<String> packages, ResultListener listener) {
        executor.execute(new FreezeTask(packages, true, listener));
    }

    public void unfreezeAsync(List<String> packages, ResultListener listener) {
        executor.execute(new FreezeTask(packages, false, listener));
    }

    /**
     * When enable is false, nothing happens. Only installed packages reach the backend, and its
     * result is discarded.
     */
    public void uninstall(String packageName, boolean enable) {
        if (!enable) {
            return;
        }
        if (!ForegroundApps.isPackageInstalled(App.appContext, packageName)) {
            return;
        }
        ensureBackend();
        backend.uninstall(packageName);
    }

    /**
     * Same gating as uninstall: the backend is called only when enable is true and the package is
     * installed.
     */
    public void forceStop(String packageName, boolean enable) {
        if (!enable) {
            return;
        }
        if (!ForegroundApps.isPackageInstalled(App.appContext, packageName)) {
            return;
        }
        ensureBackend();
        backend.forceStop(packageName);
    }

    /**
     * Unlike unfreeze, there is no installed check; every name goes straight to the backend in one
     * call.
     */
    public void unfreezeAll(String... packages) {
        ensureBackend();
        backend.unfreeze(packages);
    }

    public void addListener(ResultListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResultListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * One async freeze or unfreeze request. The package names are copied into its own list at
     * construction, so later changes to the caller's list do not affect the task.
     */
    class FreezeTask extends MainThreadCallback {

        private final List<String> packages = new ArrayList<>();
        private boolean freeze;
        private ResultListener listener;

        public FreezeTask(String packageName, boolean freeze, ResultListener listener) {
            packages.add(packageName);
            this.freeze = freeze;
            this.listener = listener;
        }

        public FreezeTask(List<String> packages, boolean freeze, ResultListener listener) {
            this.packages.addAll(packages);
            this.freeze = freeze;
            this.listener = listener;
        }

        /**
         * array holds every requested package, including those the filter skipped, so listeners
         * see the whole request. The per-call listener is told first, then the registered ones.
         */
        public void onResult(Boolean result) {
            String[] array = toArray(packages);
            if (listener != null) {
                listener.onResult(result, array);
            }
            FreezeManager.this.onResult(result, array);
        }

        /**
         * Bridges the Object result; loadResult returns runFreeze's Boolean, so the cast holds.
         */
        @Override
        public void onResult(Object o) {
            onResult((Boolean) o);
        }

        /**
         * The result is freeze when the backend reports success and !freeze when it reports
         * failure or throws, so listeners can compare it against the requested state.
         */
        public Boolean runFreeze() {
            try {
                ensureBackend();
                // Example: freezing [a, b] where a is already disabled leaves [b]. If every
                // package is filtered out, the array is empty, both backends return true for it,
                // and the task reports the requested state.
                String[] array = (String[]) Stream.of(packages)
                        .filter(PackageFilter.create(this))
                        .toArray(StringArrayFactory.getInstance());
                boolean done;
                if (freeze) {
                    done = backend.freeze(array);
                } else {
                    done = backend.unfreeze(array);
                }
                return done ? freeze : !freeze;
            } catch (Exception e) {
                // Exceptions are only logged; the return below then reports failure.
                FileLogger.debug(TAG, Log.getStackTraceString(e));
            }
            return !freeze;
        }

        @Override
        public Object loadResult() {
            // The MainThreadCallback hook that produces the task's result, here the Boolean from
            // runFreeze.
            return runFreeze();
        }

        /**
         * Accepts only installed packages whose disabled state differs from freeze, so packages
         * already in the target state are left alone.
         */
        boolean matches(String packageName) {
            return ForegroundApps.isPackageInstalled(App.appContext, packageName)
                    && PackageUtils.isDisabled(App.appContext, packageName) != freeze;
        }
    }

    /**
     * Assigned only inside ensureBackend under lock; null until init or the first operation.
     */
    private FreezeBackend backend;
    private final TaskExecutor executor = TaskExecutor.createLegacyDefault();
    /**
     * Shared by all tasks and guarded by synchronizing on the list itself.
     */
    private final List<ResultListener> listeners = new ArrayList<>();

    /**
     * Guards backend selection only; the listener list uses its own monitor.
     */
    private final Object lock = new Object();
}
