/*
 * Adds a fragment to an activity at most once by tagging it with its class name. An existing
 * fragment under that tag is reused; otherwise a new one is instantiated with the activity's
 * intent extras as arguments. A fragment that is not yet added goes to the callback when one is
 * given, or else is committed with replace into the viewId container.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

public class FragmentUtils {

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T addFragment(Activity activity, int viewId, Class<? extends T> clazz, Callback callback) {
        final String name = clazz.getName();
        final FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(name);
        final Intent intent = activity.getIntent();
        final Bundle args = intent != null ? intent.getExtras() : null;

        if (fragment == null) {
            fragment = Fragment.instantiate(activity, name, args);
        }

        if (!fragment.isAdded()) {
            if (callback != null) {
                callback.onAdd(fragment, name);
            } else {
                fm.beginTransaction().replace(viewId, fragment, name).commit();
            }
        }

        return (T) fragment;
    }


    public interface Callback {
        public void onAdd(Fragment fragment, String tag);
    }


    public static boolean isFragmentActive(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null && !fragment.isRemoving() && !fragment.isDetached();
    }
}
