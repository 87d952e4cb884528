package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;

/**
 * Removes stored app info for each element; elements must be package-name Strings.
 */
final class StringConsumer implements com.a.a.a.b_2 {

    private static final StringConsumer INSTANCE = new StringConsumer();

    private StringConsumer() { /* instance creation forbidden */ }

    public static com.a.a.a.b_2 instance() {
        return INSTANCE;
    }

    @Override
    public void a(Object o) {
        AppInfoManager.removeByPackage((String) o);
    }

}
