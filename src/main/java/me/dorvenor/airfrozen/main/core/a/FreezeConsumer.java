package me.dorvenor.airfrozen.main.core.a;

import com.a.a.a.b_2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends each package to the owner's executor instead of running it inline. All tasks share one
 * counter and latch, and each argument must be a String.
 */
final class FreezeConsumer implements b_2 {

    private FreezeConsumer(BatchFreezeBackend owner, BatchFreezeBackend.StringPredicate predicate, AtomicInteger count, BatchFreezeBackend.CountLatch latch) {
        this.owner = owner;
        this.checker = predicate;
        this.remaining = count;
        this.latch = latch;
    }

    public static b_2 create(BatchFreezeBackend owner,
                             BatchFreezeBackend.StringPredicate predicate,
                             AtomicInteger count,
                             BatchFreezeBackend.CountLatch latch) {
        return new FreezeConsumer(owner, predicate, count, latch);
    }

    @Override
    public void a(Object o) {
        owner.dispatch(checker, remaining, latch, (String) o);
    }

    private final BatchFreezeBackend owner;
    private final BatchFreezeBackend.StringPredicate checker;
    private final AtomicInteger remaining;
    private final BatchFreezeBackend.CountLatch latch;
}
