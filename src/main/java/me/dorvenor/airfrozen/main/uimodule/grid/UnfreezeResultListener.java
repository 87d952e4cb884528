/*
 * Adapts the core ResultListener callback to the grid: it keeps its MainFragment and forwards each
 * thaw result unchanged, so all handling of the outcome stays in the fragment.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Passes the result of thawing a tapped app to MainFragment.onUnfreezeResult, which launches it.
 */
final class UnfreezeResultListener implements ResultListener {

    private final MainFragment owner;

    private UnfreezeResultListener(MainFragment owner) {
        this.owner = owner;
    }

    public static ResultListener create(MainFragment owner) {
        return new UnfreezeResultListener(owner);
    }

    @Override
    public void onResult(boolean frozen, String[] packages) {
        // Both arguments pass through as received; any check on frozen or on an empty packages
        // array is left to onUnfreezeResult.
        owner.onUnfreezeResult(frozen, packages);
    }
}
