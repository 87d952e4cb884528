/*
 * Stateless predicate, shared as one instance, that casts each stream element to ParcelableModel
 * and keeps it when MainFragment.hasPackageName accepts it; any other element type makes the cast
 * throw.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

final class CheckedPredicate implements com.annimon.stream.function.Predicate {

    private static final CheckedPredicate INSTANCE = new CheckedPredicate();

    private CheckedPredicate() { /* instance creation forbidden */ }

    public static com.annimon.stream.function.Predicate instance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        return MainFragment.hasPackageName((ParcelableModel) o);
    }

}
