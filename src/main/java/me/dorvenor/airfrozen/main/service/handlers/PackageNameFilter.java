/*
 * Predicate for the freeze-on-lock list that keeps every package name except the one given. It
 * compares with TextUtils.equals, so a null name removes only null entries and keeps every real
 * package.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.text.TextUtils;

final class PackageNameFilter implements com.annimon.stream.function.Predicate {
    private final String packageName;

    private PackageNameFilter(String packageName) {
        this.packageName = packageName;
    }

    public static com.annimon.stream.function.Predicate create(String packageName) {
        return new PackageNameFilter(packageName);
    }

    @Override
    public boolean test(Object value) {
        return !TextUtils.equals(packageName, (String) value);
    }
}
