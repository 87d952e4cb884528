package me.dorvenor.airfrozen.main.core;

import com.a.a.a.e;

/**
 * Keeps a package only when the owning task's matches accepts it; the argument must be a String.
 */
final class PackageFilter implements e {

    private PackageFilter(FreezeManager.FreezeTask checker) {
        this.checker = checker;
    }

    public static e create(FreezeManager.FreezeTask checker) {
        return new PackageFilter(checker);
    }

    @Override
    public boolean a(Object o) {
        return checker.matches((String) o);
    }

    private final FreezeManager.FreezeTask checker;
}
