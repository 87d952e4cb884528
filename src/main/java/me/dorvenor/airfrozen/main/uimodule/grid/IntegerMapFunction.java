package me.dorvenor.airfrozen.main.uimodule.grid;

import com.annimon.stream.function.Function;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Maps an adapter position to the item shown there.
 */
final class IntegerMapFunction implements Function<Integer, ParcelableModel> {

    private final MainFragment owner;

    private IntegerMapFunction(MainFragment owner) {
        this.owner = owner;
    }

    public static Function<Integer, ParcelableModel> create(MainFragment owner) {
        return new IntegerMapFunction(owner);
    }

    @Override
    public ParcelableModel apply(Integer position) {
        return owner.itemAt(position);
    }
}
