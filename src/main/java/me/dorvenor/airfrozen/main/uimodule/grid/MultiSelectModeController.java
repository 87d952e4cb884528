/*
 * Drives the list's multi-choice action mode. It inflates the action menu and a custom bar view
 * showing a checked/total count, forwards menu picks and the end of the mode to a MultiSelectHost,
 * and logs tracker events for the three batch items. Each check change refreshes the count,
 * invalidates the mode so that onPrepareActionMode runs again, and notifies the adapter. The bar
 * view is built once and reused across modes; on its first layout the bar is colored, and up to a
 * stored limit the overflow button is clicked automatically, with those clicks counted in
 * preferences.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.graphics.Color;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.App2;
import app.util.MenuIcons;
import app.util.Prefs;
import app.util.ViewUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;

public class MultiSelectModeController implements AbsListView.MultiChoiceModeListener {

    /**
     * Null is tolerated: each use checks for it first, and a missing host or list view turns
     * tracking, refreshing and count updates into no-ops.
     */
    private MultiSelectHost host;
    /**
     * Built together on the first onCreateActionMode and kept for later modes; countView shows the
     * checked/total text and also acts as the toggle-all button.
     */
    private TextView countView;
    private View actionView;

    public interface MultiSelectHost {

        AbsListView getListView();

        /**
         * Receives each chosen item with canceled false, or a null item with canceled true when
         * the mode ends; this controller ignores the return value.
         */
        boolean onMenuItemSelected(MenuItem item, boolean canceled);

    }

    public MultiSelectModeController(MultiSelectHost host) {
        this.host = host;
    }

    /**
     * Maps the three batch ids to event names and logs the chosen one with the current checked
     * count as its value. For example, thawing with 3 rows checked logs edit_main_menu_thaw with
     * 3. Any other id logs nothing.
     */
    private void trackMenuItem(MenuItem item) {
        if (host == null || host.getListView() == null) {
            return;
        }

        boolean tracked = true;
        String eventName = null;

        int itemId = item != null ? item.getItemId() : 0;

        if (itemId == R.id.z) {
            eventName = "edit_main_menu_thaw";
        } else if (itemId == R.id.v) {
            eventName = "edit_main_menu_remove";
        } else if (itemId == R.id.y) {
            eventName = "edit_main_menu_shortcut";
        } else {
            tracked = false;
        }

        if (tracked) {
            App.tracker.trackEventWithValue(eventName, host.getListView().getCheckedItemCount());
        }
    }

    /**
     * Tracking runs before the host acts, so the logged count reflects the checked rows as they
     * stand before the host handles the item.
     */
    private void handleMenuItem(MenuItem item, boolean canceled) {
        trackMenuItem(item);
        if (host != null) {
            host.onMenuItemSelected(item, canceled);
        }
    }

    /**
     * The list's adapter must be a BaseAdapter, because the cast throws otherwise; notifying
     * redraws the rows after a check change.
     */
    private void refreshAdapter() {
        if (host != null && host.getListView() != null && host.getListView().getAdapter() != null) {
            ((BaseAdapter) host.getListView().getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Writes the checked count over the total count, so 2 of 15 rows checked shows "2 / 15". It
     * does nothing until the count view exists and is attached to a parent.
     */
    public void updateCountText() {
        if (host == null || countView == null || countView.getParent() == null || host.getListView() == null)
            return;

        AbsListView listView = host.getListView();
        countView.setText(listView.getCheckedItemCount() + " / " + listView.getCount());
    }


    /**
     * Checks every row or clears them all. The boolean returned by ViewUtils.checkAllOrClear picks
     * the event name, and then the count text and the rows are refreshed.
     */
    void onToggleAllClicked(View v) {
        boolean checkAll = ViewUtils.checkAllOrClear(host != null ? host.getListView() : null);
        App.tracker.trackEvent(checkAll ? "edit_main_toggle_all" : "edit_main_toggle_none");
        updateCountText();
        refreshAdapter();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        handleMenuItem(item, false);
        // Always reports the click as handled, whatever the host returns.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.c, menu);
        // Inflating the bar view, wiring it and scheduling its pre-draw setup happen only while
        // actionView is null; later modes reattach the same view without repeating that setup.
        if (actionView == null) {
            actionView = App2.inflateLayout(R.layout.a, null);
            countView = ViewUtils.findViewById(R.id.ab, actionView);
            ViewUtils.runOnPreDraw(actionView, autoPopRunnable);
            countView.setOnClickListener(ToggleAllClickListener.create(this));
        }
        mode.setCustomView(actionView);
        return true;
    }

    /**
     * Number of automatic overflow clicks so far, read from preferences when the controller is
     * built; it is 0 when nothing is stored yet.
     */
    private int overflowAutoPopCount = Prefs.open(App.appContext, "main_multi_select")
            .getIntOrDefault("overflow_auto_pop_count", 0);

    /**
     * Reschedules itself on each pre-draw until the bar view is laid out. It then tints the bar's
     * container white, gives it the accent background and places the view at an x offset equal to
     * the container's measured height.
     */
    private Runnable autoPopRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionView != null) {
                if (!ViewUtils.isViewLaidOut(actionView)) {
                    ViewUtils.runOnPreDraw(actionView, this);
                } else {
                    ViewGroup actionContainer = (ViewGroup) actionView.getParent();
                    ViewUtils.tintViews(actionContainer, Color.WHITE);
                    actionContainer.setBackgroundColor(App.accentColor);
                    actionView.setX(actionContainer.getMeasuredHeight());
                    // An auto-click is queued only while the count is at most 1. A stored 0 allows
                    // a click that saves 1, a stored 1 allows one that saves 2, and from 2 on no
                    // click is queued.
                    if (overflowAutoPopCount <= 1) {
                        ViewUtils.runOnPreDraw(actionView, autoPopClickRunnable);
                    }
                }
            }
        }
    };

    /**
     * Clicks the last child of moreContainer, which is the container's last child, and saves the
     * raised count only when that click happened; the in-memory count rises even when no click is
     * made.
     */
    private Runnable autoPopClickRunnable = new Runnable() {
        @Override
        public void run() {
            ++overflowAutoPopCount;
            ViewGroup actionContainer = (ViewGroup) actionView.getParent();
            ViewGroup moreContainer = (ViewGroup) actionContainer.getChildAt(actionContainer.getChildCount() - 1);
            if ((moreContainer != null && moreContainer.getChildCount() >= 1)) {
                moreContainer.getChildAt(moreContainer.getChildCount() - 1).performClick();
                Prefs.open(App.appContext, "main_multi_select")
                        .putInt("overflow_auto_pop_count", overflowAutoPopCount).commit();
            }
        }
    };

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ending the mode sends the host a null item with canceled true; trackMenuItem skips null
        // items.
        handleMenuItem(null, true);
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        updateCountText();
        // Invalidating makes the framework call onPrepareActionMode again, which sets the three
        // icons anew.
        mode.invalidate();
        refreshAdapter();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuIcons.showOptionalIcons(menu);
        int actionFgColor = App.accentColor;
        // The inflated menu must contain all three ids, or findItem returns null and setIcon
        // throws. Thaw is drawn white, while remove and shortcut use the accent color.
        menu.findItem(R.id.z).setIcon(App2.getDrawableWithColor(R.raw.r, Color.WHITE));
        menu.findItem(R.id.v).setIcon(App2.getDrawableWithColor(R.raw.e, actionFgColor));
        menu.findItem(R.id.y).setIcon(App2.getDrawableWithColor(R.raw.m, actionFgColor));
        return true;
    }

}
