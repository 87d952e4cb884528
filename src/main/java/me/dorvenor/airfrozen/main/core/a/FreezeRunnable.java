/*
 * Executor task for a single package. It applies the predicate, then decrements the shared
 * counter, and wakes the thread waiting in runOnAll when the counter reaches zero.
 */
package me.dorvenor.airfrozen.main.core.a;

import java.util.concurrent.atomic.AtomicInteger;

final class FreezeRunnable implements Runnable {

    private FreezeRunnable(BatchFreezeBackend.StringPredicate checker,
                           String packageName,
                           AtomicInteger counter,
                           BatchFreezeBackend.CountLatch latch) {
        this.checker = checker;
        this.pkg = packageName;
        this.remaining = counter;
        this.latch = latch;
    }

    public static Runnable create(BatchFreezeBackend.StringPredicate checker,
                                  String packageName,
                                  AtomicInteger counter,
                                  BatchFreezeBackend.CountLatch latch) {
        return new FreezeRunnable(checker, packageName, counter, latch);
    }

    @Override
    public void run() {
        // The predicate's result is discarded; the count goes down whether or not the package
        // changed state.
        checker.test(pkg);
        // Decrementing after the test means the signal comes only after the work is done. Only the
        // task that takes the count to zero signals, whichever one finishes last.
        if (remaining.decrementAndGet() <= 0) {
            latch.signal();
        }
    }

    private final BatchFreezeBackend.StringPredicate checker;
    private final String pkg;
    private final AtomicInteger remaining;
    private final BatchFreezeBackend.CountLatch latch;
}
