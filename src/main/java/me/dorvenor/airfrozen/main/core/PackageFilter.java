/*
 * Adapts FreezeTask.matches to a Stream Predicate, so runFreeze can filter package names by that
 * task's installed and target-state check.
 */
package me.dorvenor.airfrozen.main.core;

import com.annimon.stream.function.Predicate;

final class PackageFilter implements Predicate {

    private PackageFilter(FreezeManager.FreezeTask checker) {
        this.checker = checker;
    }

    public static Predicate create(FreezeManager.FreezeTask checker) {
        return new PackageFilter(checker);
    }

    @Override
    public boolean test(Object o) {
        return checker.matches((String) o);
    }

    private final FreezeManager.FreezeTask checker;
}
