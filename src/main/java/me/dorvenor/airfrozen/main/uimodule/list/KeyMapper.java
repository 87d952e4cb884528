package me.dorvenor.airfrozen.main.uimodule.list;

import me.dorvenor.airfrozen.main.model.WhiteItem;

/**
 * Stateless shared mapper from a WhiteItem to its key.
 */
final class KeyMapper implements com.a.a.a.c_2 {
    private static final KeyMapper sMapper = new KeyMapper();
    private KeyMapper() {}
    public static com.a.a.a.c_2 getInstance() {
        return sMapper;
    }
    @Override
    public Object a(Object o) {
        return ((WhiteItem) o).getKey();
    }
}
