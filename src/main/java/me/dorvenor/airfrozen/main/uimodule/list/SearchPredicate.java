package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

/**
 * Matches an AppInfo whose lower-cased name contains the query. The query must already be lower
 * case.
 */
final class SearchPredicate implements com.a.a.a.e {
    private final String query;
    private SearchPredicate(String query) {
        this.query = query;
    }
    public static com.a.a.a.e create(String query) {
        return new SearchPredicate(query);
    }
    @Override
    public boolean a(Object o) {
        // Concatenation with "" turns a null name into the text "null" instead of throwing.
        return ("" + ((AppInfo) o).name).toLowerCase().contains(query);
    }
}
