/*
 * Responds to a menu item's action view expanding or collapsing. On expand, it schedules a fade-in
 * of the action view before its next draw, gives it a white rounded background and records a
 * tracker event. On collapse, it removes the background and then notifies the optional collapse
 * listener.
 */
package me.dorvenor.airfrozen.support.widget.search;

import app.util.DensityUtils;
import app.util.ViewObserverUtils;
import app.util.ViewUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;

import me.dorvenor.airfrozen.App;

public class SearchExpandListener implements MenuItem.OnActionExpandListener {

    /**
     * One drawable per listener, reconfigured and reattached on each expand.
     */
    private final GradientDrawable background = new GradientDrawable();
    private CollapseListener collapseListener;

    private void fadeActionView(MenuItem item, boolean expand) {
        ViewObserverUtils.addPreDrawCondition(item.getActionView(), AlphaAnimator.create(expand));
    }

    /**
     * Returns this so it can be chained onto construction, as SearchMenuBinder does.
     */
    public SearchExpandListener setCollapseListener(CollapseListener listener) {
        this.collapseListener = listener;
        return this;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        try {
            ViewUtils.setBackgroundCompat(item.getActionView(), null);
        } finally {
            if (collapseListener != null) {
                collapseListener.onCollapse(item);
            }
        }
        // Returning true lets the menu item go ahead and collapse.
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        fadeActionView(item, true);
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dpToPx(2.0F));
        App.tracker.trackEvent("search_main_menu_clicked");
        ViewUtils.setBackgroundCompat(item.getActionView(), background);
        // Returning true lets the expansion proceed.
        return true;
    }

    public static interface CollapseListener {
        void onCollapse(MenuItem item);
    }
}
