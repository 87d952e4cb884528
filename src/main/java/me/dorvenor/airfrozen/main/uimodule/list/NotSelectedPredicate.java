/*
 * Predicate used by getRemovedItems: it is true for an item whose package name is not a key of
 * selectedByKey, so the stream keeps only the entries of items that are no longer checked.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class NotSelectedPredicate implements com.annimon.stream.function.Predicate {
    private final SelectionController owner;

    private NotSelectedPredicate(SelectionController owner) {
        this.owner = owner;
    }

    public static com.annimon.stream.function.Predicate create(SelectionController controller) {
        return new NotSelectedPredicate(controller);
    }

    @Override
    public boolean test(Object item) {
        return owner.isNotSelected((AppInfo) item);
    }
}
