package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.model.ParcelableModel;

/**
 * Shared predicate with no state. Elements that are not ParcelableModel throw ClassCastException.
 */
final class CheckedPredicate implements com.a.a.a.e {

    private static final CheckedPredicate INSTANCE = new CheckedPredicate();

    private CheckedPredicate() { /* instance creation forbidden */ }

    public static com.a.a.a.e instance() {
        return INSTANCE;
    }

    @Override
    public boolean a(Object o) {
        return MainFragment.isModelChecked((ParcelableModel) o);
    }

}
