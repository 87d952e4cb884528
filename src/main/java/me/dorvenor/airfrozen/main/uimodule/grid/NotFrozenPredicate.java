/*
 * Raw-typed filter that passes each element to the static MainFragment.isNotFrozen.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Shared predicate with no state: true for an app that is not frozen (MainFragment.isNotFrozen).
 */
final class NotFrozenPredicate implements com.annimon.stream.function.Predicate {

    private static final NotFrozenPredicate INSTANCE = new NotFrozenPredicate();

    private NotFrozenPredicate() {
    }

    public static com.annimon.stream.function.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        // Elements must be ParcelableModel; anything else fails the cast with ClassCastException.
        return MainFragment.isNotFrozen((ParcelableModel) o);
    }
}
