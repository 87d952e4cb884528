/*
 * Stream predicate that keeps an AppInfo only when its package name is not in the given set;
 * loadItems uses it to drop ignored installed apps.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import java.util.Set;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class UncheckedSetPredicate implements com.annimon.stream.function.Predicate {
    private final Set excluded;
    private UncheckedSetPredicate(Set excluded) {
        this.excluded = excluded;
    }
    public static com.annimon.stream.function.Predicate create(Set set) {
        return new UncheckedSetPredicate(set);
    }
    @Override
    public boolean test(Object o) {
        // Example: with set {a}, app a is dropped and app b is kept. A non-AppInfo element throws
        // ClassCastException.
        return !excluded.contains(((AppInfo) o).getPackageName());
    }
}
