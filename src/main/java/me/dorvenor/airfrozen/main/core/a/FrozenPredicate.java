/*
 * Singleton predicate that disables one package through PackageUtils; BatchFreezeBackend.freeze
 * runs it once per package.
 */
package me.dorvenor.airfrozen.main.core.a;

import me.dorvenor.airfrozen.command.PackageUtils;

final class FrozenPredicate implements BatchFreezeBackend.StringPredicate {

    private FrozenPredicate() {
    }

    public static BatchFreezeBackend.StringPredicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(String s) {
        return PackageUtils.disablePackage(s);
    }

    private static final FrozenPredicate INSTANCE = new FrozenPredicate();
}
