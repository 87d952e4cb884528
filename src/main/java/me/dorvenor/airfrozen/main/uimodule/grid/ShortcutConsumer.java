/*
 * Shared stateless consumer that casts each stream element to String and passes it to
 * MainUtils.createShortcut; a non-String element makes the cast throw.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.MainUtils;

final class ShortcutConsumer implements com.annimon.stream.function.Consumer {

    private static final ShortcutConsumer INSTANCE = new ShortcutConsumer();

    private ShortcutConsumer() { /* no-op */ }

    public static com.annimon.stream.function.Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        MainUtils.createShortcut((String) o);
    }

}
