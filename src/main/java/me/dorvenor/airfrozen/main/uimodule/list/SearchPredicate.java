/*
 * Stream predicate that keeps an AppInfo whose name, lowercased, contains the query; PageHolder
 * passes an already lowercased query.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class SearchPredicate implements com.annimon.stream.function.Predicate {
    private final String query;
    private SearchPredicate(String query) {
        this.query = query;
    }
    public static com.annimon.stream.function.Predicate create(String query) {
        return new SearchPredicate(query);
    }
    @Override
    public boolean test(Object o) {
        // Prefixing with "" turns a null name into the text "null", so a query such as "nu"
        // matches apps without a name.
        return ("" + ((AppInfo) o).name).toLowerCase().contains(query);
    }
}
