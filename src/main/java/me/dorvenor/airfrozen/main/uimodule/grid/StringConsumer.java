/*
 * Shared stateless consumer that treats each element as a package name and passes it to
 * AppInfoManager.removeByPackage. One INSTANCE serves every caller, and a non-String element makes
 * the cast throw.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;

final class StringConsumer implements com.annimon.stream.function.Consumer {

    private static final StringConsumer INSTANCE = new StringConsumer();

    private StringConsumer() { /* instance creation forbidden */ }

    public static com.annimon.stream.function.Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        AppInfoManager.removeByPackage((String) o);
    }

}
