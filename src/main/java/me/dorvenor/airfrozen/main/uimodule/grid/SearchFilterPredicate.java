package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Shared predicate with no state: true for an app that is not frozen (MainFragment.isNotFrozen).
 */
final class SearchFilterPredicate implements com.annimon.stream.function.Predicate {

    private static final SearchFilterPredicate INSTANCE = new SearchFilterPredicate();

    private SearchFilterPredicate() {
    }

    public static com.annimon.stream.function.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        return MainFragment.isNotFrozen((ParcelableModel) o);
    }
}
