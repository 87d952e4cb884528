package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Passes the result of thawing a tapped app to MainFragment.onPermissionResult, which launches it.
 */
final class SelectionEventListener implements ResultListener {

    private final MainFragment owner;

    private SelectionEventListener(MainFragment owner) {
        this.owner = owner;
    }

    public static ResultListener create(MainFragment owner) {
        return new SelectionEventListener(owner);
    }

    @Override
    public void onResult(boolean force, String[] packages) {
        owner.onPermissionResult(force, packages);
    }
}
