/*
 * Wires a menu item that hosts a search action view. The expand and collapse listener is installed
 * for any action view. Only when the action view is a platform SearchView does the binder raise it
 * with a 4 dp elevation, forward each text change to the optional query listener, and tint the
 * inner query field and close button dark gray. Those inner views are looked up by framework id
 * name, and each tint step is skipped when its lookup returns null.
 */
package me.dorvenor.airfrozen.support.widget.search;

import app.util.DensityUtils;
import app.util.ViewUtils;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;

public class SearchMenuBinder {
    public static void bindSearchView(final MenuItem item,
                               SearchExpandListener.CollapseListener collapseListener,
                               final QueryListener queryListener) {
        // Set before the type check, so action views that are not a SearchView still get the fade
        // and background.
        item.setOnActionExpandListener(new SearchExpandListener().setCollapseListener(collapseListener));
        if (item.getActionView() instanceof SearchView) {
            SearchView searchView = (SearchView) item.getActionView();

            { // setup
                ViewUtils.setViewElevation(searchView, DensityUtils.dpToPx(4.0F));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to SearchView's default behavior.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (queryListener != null) {
                            queryListener.onQueryChanged(newText);
                        }
                        // Also false, so SearchView still does its default work on each change.
                        return false;
                    }
                });

                // A null result leaves the default text color in place.
                EditText textView = ViewUtils.findViewByName("android:id/search_src_text", null, null, searchView);
                if (textView != null) {
                    // Opaque dark gray, which stays readable on the white background applied on
                    // expand.
                    textView.setTextColor(0xFF333333);
                }

                ImageView closeButton = ViewUtils.findViewByName("android:id/search_close_btn", null, null, searchView);
                if (closeButton != null) {
                    closeButton.setColorFilter(0xFF333333);
                }
            }
        }
    }

    public static interface QueryListener {
        void onQueryChanged(String newText);
    }
}
