/*
 * Shows the LABELS strings as a list. A tap picks the entry at the same index in ACTIONS, puts it
 * in the result intent and finishes the activity.
 */
package me.dorvenor.airfrozen.main.ui.tasker;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.util.ViewUtils;
import me.dorvenor.airfrozen.R;

/**
 * The plug-in's edit screen: the user picks an action that FrozenService's modules handle, and the
 * host app gets it back in the plug-in bundle with a short description.
 */
public class ConfigFragment extends ListFragment {

    /**
     * Parallel to LABELS: entry i of one belongs to entry i of the other, so both must keep the
     * same length and order.
     */
    private static final String[] ACTIONS = {"ACTION_1_TAP_FREEZE_FROM_SHORTCUT"};
    private static final int[] LABELS = {R.string.r};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter needs plain strings, so the label resources are resolved here, once each
        // time the fragment's activity is created.
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getString(LABELS[i]);
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        // Below the action bar, as the other screens are.
        ViewUtils.applyTopPadding(getListView());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle bundle = new Bundle();
        // The list position indexes ACTIONS directly, so every label position must have a matching
        // action.
        bundle.putString("action", ACTIONS[position]);
        Intent result = new Intent()
                .putExtra(TaskerBundle.EXTRA_BUNDLE, bundle)
                .putExtra(TaskerBundle.EXTRA_BLURB, getString(LABELS[position]));
        // The result is set before finish so the host receives it; the blurb repeats the chosen
        // label.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
