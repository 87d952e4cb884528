/*
 * Forwards ResultListener.onResult, with its flag and package array untouched, to the owning
 * MainFragment.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Passes the result of freezing every listed app to MainFragment.onFreezeAllResult.
 */
final class FreezeAllResultListener implements ResultListener {

    /**
     * The fragment that receives every result for as long as this listener is in use.
     */
    private final MainFragment owner;

    private FreezeAllResultListener(MainFragment owner) {
        this.owner = owner;
    }

    public static ResultListener create(MainFragment owner) {
        return new FreezeAllResultListener(owner);
    }

    @Override
    public void onResult(boolean frozen, String[] packages) {
        owner.onFreezeAllResult(frozen, packages);
    }
}
