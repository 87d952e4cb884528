package me.dorvenor.airfrozen.main.uimodule.grid;

import me.dorvenor.airfrozen.main.core.ResultListener;

/**
 * Passes each result from FreezeManager to the fragment's onPackagesChanged, with the arguments
 * unchanged.
 */
final class PermissionCallback implements ResultListener {
    private final MainFragment fragment;

    private PermissionCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultListener create(MainFragment fragment) {
        return new PermissionCallback(fragment);
    }

    @Override
    public void onResult(boolean frozen, String[] packages) {
        fragment.onPackagesChanged(frozen, packages);
    }
}
