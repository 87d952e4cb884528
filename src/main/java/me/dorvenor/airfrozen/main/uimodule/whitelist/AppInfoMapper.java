package me.dorvenor.airfrozen.main.uimodule.whitelist;

import me.dorvenor.airfrozen.main.model.WhiteItem;

/**
 * Maps a WhiteItem to its package name. Any other input throws ClassCastException.
 */
final class AppInfoMapper implements com.a.a.a.c_2 {

    private static final AppInfoMapper instance = new AppInfoMapper();

    private AppInfoMapper() { }

    public static com.a.a.a.c_2 getInstance() {
        return instance;
    }

    @Override
    public Object a(Object v) {
        return ((WhiteItem) v).getPackageName();
    }

}
