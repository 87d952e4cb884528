/*
 * Singleton predicate that enables one package through PackageUtils; BatchFreezeBackend.unfreeze
 * runs it once per package.
 */
package me.dorvenor.airfrozen.main.core.a;

import me.dorvenor.airfrozen.command.PackageUtils;

final class UnfrozenPredicate implements BatchFreezeBackend.StringPredicate {

    private UnfrozenPredicate() {
    }

    public static BatchFreezeBackend.StringPredicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(String s) {
        return PackageUtils.enablePackage(s);
    }

    private static final UnfrozenPredicate INSTANCE = new UnfrozenPredicate();
}
