package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.MainUtils;

/**
 * Creates a shortcut for each element; elements must be package-name Strings.
 */
final class ShortcutConsumer implements com.a.a.a.b_2 {

    private static final ShortcutConsumer INSTANCE = new ShortcutConsumer();

    private ShortcutConsumer() { /* no-op */ }

    public static com.a.a.a.b_2 instance() {
        return INSTANCE;
    }

    @Override
    public void a(Object o) {
        MainUtils.createShortcut((String) o);
    }

}
