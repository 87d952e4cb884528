package me.dorvenor.airfrozen.main.uimodule.list;

import java.util.Map;

/**
 * Copies each map entry into both selection maps through putEntry.
 */
final class EntryConsumer implements com.a.a.a.b_2 {
    private final SelectionController owner;

    private EntryConsumer(SelectionController owner) {
        this.owner = owner;
    }

    public static com.a.a.a.b_2 create(SelectionController owner) {
        return new EntryConsumer(owner);
    }

    @Override
    public void a(Object entry) {
        owner.putEntry((Map.Entry) entry);
    }
}
