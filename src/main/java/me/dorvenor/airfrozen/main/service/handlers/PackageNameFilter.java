package me.dorvenor.airfrozen.main.service.handlers;

import android.text.TextUtils;

final class PackageNameFilter implements com.a.a.a.e {
    private final String packageName;

    private PackageNameFilter(String packageName) {
        this.packageName = packageName;
    }

    public static com.a.a.a.e create(String packageName) {
        return new PackageNameFilter(packageName);
    }

    @Override
    public boolean a(Object value) {
        return !TextUtils.equals(packageName, (String) value);
    }
}
