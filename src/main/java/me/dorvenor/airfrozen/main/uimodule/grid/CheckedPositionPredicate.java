/*
 * Stream filter over grid positions that asks MainFragment.isItemChecked about each one.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import com.annimon.stream.function.Predicate;

/**
 * Keeps the adapter positions that are checked in the grid.
 */
final class CheckedPositionPredicate implements Predicate<Integer> {

    private final MainFragment owner;

    private CheckedPositionPredicate(MainFragment owner) {
        this.owner = owner;
    }

    public static Predicate<Integer> create(MainFragment owner) {
        return new CheckedPositionPredicate(owner);
    }

    @Override
    public boolean test(Integer position) {
        // Reads the fragment's state at the time of the test, so checks made after the predicate
        // was created still count.
        return owner.isItemChecked(position);
    }
}
