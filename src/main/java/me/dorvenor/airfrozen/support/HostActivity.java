/*
 * Activity that hosts a stack of fragments. Each fragment shown is added to the back stack, and a
 * BackStackListener registered in onCreate refreshes the action bar's up arrow on every change.
 * The activity finishes once back empties the stack. Preferences that name a fragment class open
 * it in the same container, and each resume sends a FreezeOnLockService broadcast.
 */
package me.dorvenor.airfrozen.support;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.MenuItem;

import app.App2;
import app.overlay.ColoredActivity;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.service.handlers.FreezeOnLockService;

public class HostActivity extends ColoredActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback {

    /**
     * Captured once when the activity object is built and shared by every method below.
     */
    private final FragmentManager fragmentManager = getFragmentManager();

    /**
     * The up arrow shows only with more than one entry: after the first showFragment the count is
     * 1 and no arrow appears, after a second it is 2 and the arrow appears.
     */
    private void updateBackButton() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(fragmentManager.getBackStackEntryCount() > 1);
        }
    }

    public <T extends Fragment> T showFragment(T fragment, int container, String tag) {
        // commit() is asynchronous, so the back stack count and the listener update after this
        // returns, not during it.
        fragmentManager.beginTransaction().replace(container, fragment, tag).addToBackStack(null).commit();
        return fragment;
    }

    @Override
    public int getPrimaryColor() {
        return App.accentColor;
    }

    void refreshBackButton() {
        updateBackButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The first fragment is itself a back stack entry, so popping it leaves the count at 0;
        // finishing then avoids showing an empty container.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.addOnBackStackChangedListener(BackStackListener.create(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow takes the same path as the back key, including finishing when the
                // stack empties.
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            com.c.a.b_2.a(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // The class name also serves as the fragment tag. An empty name, a null preference or a
        // failed instantiation returns false.
        final String fragment = pref != null ? pref.getFragment() : null;
        if (TextUtils.isEmpty(fragment)) {
            return false;
        }
        try {
            final Fragment prefsFragment =
                    Fragment.instantiate(App2.themedContext, fragment);
            showFragment(prefsFragment, R.id.j, fragment);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, before the call below.
        sendBroadcast(new Intent(FreezeOnLockService.PRESENT_ACTION));
        try {
            com.c.a.b_2.b(this);
        } catch (Exception ex) {
        }
    }

}
