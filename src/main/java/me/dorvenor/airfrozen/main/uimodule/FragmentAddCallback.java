/*
 * Callback given to FragmentUtils.addFragment that hands each added fragment and its key back to
 * Main, which shows it in the R.id.j container.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.app.Fragment;

import app.util.FragmentUtils;

final class FragmentAddCallback implements FragmentUtils.Callback {

    private final Main main;

    private FragmentAddCallback(Main main) {
        this.main = main;
    }

    public static FragmentUtils.Callback create(Main main) {
        return new FragmentAddCallback(main);
    }

    @Override
    public void onAdd(Fragment fragment, String key) {
        main.addFragment(fragment, key);
    }
}
