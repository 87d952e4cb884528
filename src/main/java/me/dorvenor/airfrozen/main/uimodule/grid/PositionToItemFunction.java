/*
 * Stream mapping step that turns each grid position into the item shown there, through
 * MainFragment.itemAt.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import com.annimon.stream.function.Function;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Maps an adapter position to the item shown there.
 */
final class PositionToItemFunction implements Function<Integer, ParcelableModel> {

    private final MainFragment owner;

    private PositionToItemFunction(MainFragment owner) {
        this.owner = owner;
    }

    public static Function<Integer, ParcelableModel> create(MainFragment owner) {
        return new PositionToItemFunction(owner);
    }

    @Override
    public ParcelableModel apply(Integer position) {
        // The lookup happens when the stream runs, so it returns the fragment's items as they are
        // at that moment.
        return owner.itemAt(position);
    }
}
