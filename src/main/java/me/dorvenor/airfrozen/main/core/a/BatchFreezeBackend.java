/*
 * Disables or enables packages through PackageUtils by running each package as its own task on an
 * executor while the calling thread waits for all of them. runOnAll sets up a shared counter and a
 * CountLatch. FreezeConsumer then dispatches one FreezeRunnable per package, each runnable
 * decrements the counter, and the one that reaches zero signals the latch. Uninstall and
 * force-stop skip this machinery and call PackageUtils directly.
 */
package me.dorvenor.airfrozen.main.core.a;

import app.task.TaskExecutor;

import com.annimon.stream.Stream;

import java.util.concurrent.atomic.AtomicInteger;

import me.dorvenor.airfrozen.command.PackageUtils;

public class BatchFreezeBackend implements FreezeBackend {

    public static final String TAG = BatchFreezeBackend.class.getSimpleName();

    // Runs the predicate for every package on the executor and blocks until all have finished
    private boolean runOnAll(StringPredicate predicate, String... packages) {
        // Nothing to run counts as success, and the executor is not touched.
        if (null == predicate || null == packages || packages.length == 0) {
            return true;
        }
        CountLatch latch = new CountLatch();
        // Starts at the package count; with three packages, the third task to finish takes it to 0
        // and signals.
        AtomicInteger count = new AtomicInteger(packages.length);
        Stream.of(packages)
                .forEach(FreezeConsumer.create(this, predicate, count, latch));
        try {
            // Check and wait under the latch's lock so the last task's signal cannot be missed
            synchronized (latch) {
                // If every task finished before this lock was taken, the count is already 0, so
                // the thread does not wait for a signal that has already been sent.
                if (count.intValue() > 0) {
                    latch.await();
                }
            }
            // Predicate results are not collected, so true means every task finished, not that
            // each package changed state.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean freeze(String... packages) {
        return runOnAll(FrozenPredicate.getInstance(), packages);
    }

    @Override
    public boolean unfreeze(String... packages) {
        return runOnAll(UnfrozenPredicate.getInstance(), packages);
    }

    /**
     * Package-private entry that FreezeConsumer calls to submit one FreezeRunnable per package.
     */
    void dispatch(StringPredicate predicate, AtomicInteger count, CountLatch latch, String packageName) {
        executor.execute(FreezeRunnable.create(predicate, packageName, count, latch));
    }

    @Override
    public boolean uninstall(String... packages) {
        return PackageUtils.uninstallPackages(packages);
    }

    @Override
    public boolean forceStop(String... packages) {
        return PackageUtils.forceStopPackages(packages);
    }

    interface StringPredicate {

        boolean test(String s);
    }

    /**
     * A bare monitor used as a wake-up: await waits on it and signal wakes all waiters. It holds
     * no count of its own; the AtomicInteger decides when to signal.
     */
    class CountLatch {

        private CountLatch() {
        }

        private CountLatch await() {
            try {
                synchronized (this) {
                    wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        CountLatch signal() {
            try {
                synchronized (this) {
                    notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    private final TaskExecutor executor = TaskExecutor.createCached();
}
