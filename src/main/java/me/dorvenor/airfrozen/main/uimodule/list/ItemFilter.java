/*
 * Predicate that is true for an item whose package name is absent from selectedByKey.
 * allItemsChecked uses it with anyMatch to detect any unchecked item on a page.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

final class ItemFilter implements com.annimon.stream.function.Predicate {
    private final SelectionController owner;

    private ItemFilter(SelectionController owner) {
        this.owner = owner;
    }

    public static com.annimon.stream.function.Predicate create(SelectionController owner) {
        return new ItemFilter(owner);
    }

    @Override
    public boolean test(Object item) {
        return owner.isUnselected((AppInfo) item);
    }
}
