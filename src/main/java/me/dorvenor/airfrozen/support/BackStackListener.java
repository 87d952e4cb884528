package me.dorvenor.airfrozen.support;

import android.app.FragmentManager;

/**
 * Holds the activity strongly and forwards each back stack change to refreshBackButton.
 */
final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    private final HostActivity activity;

    private BackStackListener(HostActivity a) {
        activity = a;
    }

    public static FragmentManager.OnBackStackChangedListener create(HostActivity a) {
        return new BackStackListener(a);
    }

    @Override
    public void onBackStackChanged() {
        activity.refreshBackButton();
    }

}
