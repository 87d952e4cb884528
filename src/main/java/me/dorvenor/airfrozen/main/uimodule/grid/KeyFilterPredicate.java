/*
 * Raw-typed filter that keeps the items MainFragment.matchesQuery accepts for the fixed query.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Matches the items whose label contains the query (MainFragment.matchesQuery).
 */
final class KeyFilterPredicate implements com.annimon.stream.function.Predicate {

    private final String query;

    private KeyFilterPredicate(String query) {
        this.query = query;
    }

    public static com.annimon.stream.function.Predicate create(String query) {
        return new KeyFilterPredicate(query);
    }

    @Override
    public boolean test(Object o) {
        // Each element is cast to ParcelableModel, so a stream of any other type fails with
        // ClassCastException.
        return MainFragment.matchesQuery(query, (ParcelableModel) o);
    }
}
