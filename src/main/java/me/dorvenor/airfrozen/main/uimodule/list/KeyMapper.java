/*
 * Shared function that maps a WhiteItem to its package name; loadItems uses it to collect the
 * ignored set.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.WhiteItem;

final class KeyMapper implements com.annimon.stream.function.Function {
    private static final KeyMapper sMapper = new KeyMapper();
    private KeyMapper() {}
    public static com.annimon.stream.function.Function getInstance() {
        return sMapper;
    }
    @Override
    public Object apply(Object o) {
        // Any element that is not a WhiteItem throws ClassCastException.
        return ((WhiteItem) o).getPackageName();
    }
}
