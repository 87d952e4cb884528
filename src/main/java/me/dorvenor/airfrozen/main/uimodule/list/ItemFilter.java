package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.AppInfo;

/**
 * True when the item's package name is absent from the owner's selectedByKey.
 */
final class ItemFilter implements com.a.a.a.e {
    private final SelectionController owner;

    private ItemFilter(SelectionController owner) {
        this.owner = owner;
    }

    public static com.a.a.a.e create(SelectionController owner) {
        return new ItemFilter(owner);
    }

    @Override
    public boolean a(Object item) {
        return owner.isUnselected((AppInfo) item);
    }
}
