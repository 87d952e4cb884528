/*
 * PreferenceFragment base that looks up preferences by string-resource key and swaps in fragments
 * through the hosting HostActivity. It fades on transitions with BaseFragment's animator and lets
 * subclasses claim preference clicks before the default handling. After its view is created, it
 * clears the list's padding and scrollbar.
 */
package me.dorvenor.airfrozen.support;

import app.util.DeviceUtils;
import app.util.ViewUtils;

import android.animation.Animator;
import android.app.Fragment;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;

public class BasePreferenceFragment extends PreferenceFragment {

    protected <T extends Preference> T findPreferenceById(int preferenceId) {
        // The int is a string resource id whose text is the preference key.
        return findPreferenceByKey(App.getAppResources().getString(preferenceId));
    }

    protected <T extends Preference> T findPreferenceByKey(String key) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // assigns the result, not here.
        return (T) (findPreference(key));
    }

    protected <T extends Fragment> T replaceWithFragment(T fragment, String tag) {
        // Requires the hosting activity to be a HostActivity; the new fragment goes onto the back
        // stack through showFragment.
        return ((HostActivity) (getActivity())).showFragment(fragment, R.id.j, tag);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        return BaseFragment.createFadeAnimator(enter, getView());
    }

    protected boolean onPreferenceClicked(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A true from the subclass hook ends handling, so super never sees that click.
        return onPreferenceClicked(preferenceScreen, preference) ||
                super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    public void setTitleRes(int res) {
        try {
            getActivity().getActionBar().setTitle(res);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = ViewUtils.findViewById(android.R.id.list, view);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPadding(0, 0, 0, 0);
        // Top padding is applied again through ViewUtils only when DeviceUtils.isKitKat() is true,
        // after the padding was cleared above.
        if (DeviceUtils.isKitKat()) {
            ViewUtils.applyTopPadding(listView);
        }
    }

}
