package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Passes the result of freezing every listed app to MainFragment.onPermissionDenied.
 */
final class SelectionChangeListener implements ResultListener {

    private final MainFragment owner;

    private SelectionChangeListener(MainFragment owner) {
        this.owner = owner;
    }

    public static ResultListener create(MainFragment owner) {
        return new SelectionChangeListener(owner);
    }

    @Override
    public void onResult(boolean force, String[] packages) {
        owner.onPermissionDenied(force, packages);
    }
}
