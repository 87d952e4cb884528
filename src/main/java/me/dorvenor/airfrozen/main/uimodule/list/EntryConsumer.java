/*
 * Stream consumer used by clearMaps: each entry of the controller's items map goes to putEntry,
 * which copies it into both selectedByKey and otherByKey.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import java.util.Map;

final class EntryConsumer implements com.annimon.stream.function.Consumer {
    private final SelectionController owner;

    private EntryConsumer(SelectionController owner) {
        this.owner = owner;
    }

    public static com.annimon.stream.function.Consumer create(SelectionController owner) {
        return new EntryConsumer(owner);
    }

    @Override
    public void accept(Object entry) {
        owner.putEntry((Map.Entry) entry);
    }
}
