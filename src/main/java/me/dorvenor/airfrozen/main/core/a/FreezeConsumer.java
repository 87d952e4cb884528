/*
 * Stream consumer that hands each package name to BatchFreezeBackend.dispatch, together with the
 * shared predicate, counter and latch. This turns one runOnAll call into one executor task per
 * package. It only submits work; counting down and signalling happen in FreezeRunnable.
 */
package me.dorvenor.airfrozen.main.core.a;

import com.annimon.stream.function.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

final class FreezeConsumer implements Consumer {

    private FreezeConsumer(BatchFreezeBackend owner, BatchFreezeBackend.StringPredicate predicate, AtomicInteger count, BatchFreezeBackend.CountLatch latch) {
        this.owner = owner;
        this.checker = predicate;
        this.remaining = count;
        this.latch = latch;
    }

    public static Consumer create(BatchFreezeBackend owner,
                             BatchFreezeBackend.StringPredicate predicate,
                             AtomicInteger count,
                             BatchFreezeBackend.CountLatch latch) {
        return new FreezeConsumer(owner, predicate, count, latch);
    }

    @Override
    public void accept(Object o) {
        // Elements come from runOnAll's String array, so the cast holds.
        owner.dispatch(checker, remaining, latch, (String) o);
    }

    private final BatchFreezeBackend owner;
    private final BatchFreezeBackend.StringPredicate checker;
    private final AtomicInteger remaining;
    private final BatchFreezeBackend.CountLatch latch;
}
