/*
 * Pre-draw predicate that runs the grid's entrance animation once the group has been laid out.
 * Each visible child with willNotDraw() set starts transparent and shifted, then animates back
 * into place over 200 ms, staggered 10 ms per child. The end action runs right after the
 * animations are scheduled, not when they finish.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.util.AnimUtils;
import app.util.ViewObserverUtils;
import app.util.ViewUtils;

final class PreDrawCallback implements ViewObserverUtils.ViewPredicate {

    private final ViewGroup group;
    private final Runnable endAction;

    private PreDrawCallback(ViewGroup group, Runnable endAction) {
        this.group = group;
        this.endAction = endAction;
    }

    public static ViewObserverUtils.ViewPredicate create(ViewGroup parent, Runnable endAction) {
        return new PreDrawCallback(parent, endAction);
    }

    @Override
    public boolean isReady(View view) {
        // Before the first layout, children are left untouched and true is returned.
        if (!ViewUtils.isViewLaidOut(group)) {
            return true;
        }
        final int childCount = group.getChildCount();
        int delay = 0;
        final int measuredWidth = group.getMeasuredWidth();
        final int measuredHeight = group.getMeasuredHeight();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (ViewUtils.isVisible(child) && child.willNotDraw()) {
                child.setAlpha((0));
                // Each child starts with its top-left corner at the group's bottom-right corner.
                // In a 1000 x 2000 group, a child at left 250, top 400 is shifted by 750 and 1600.
                child.setTranslationY(measuredHeight - child.getTop());
                child.setTranslationX(measuredWidth - child.getLeft());
                ViewPropertyAnimator animator = child.animate()
                        .setStartDelay(delay)
                        .setDuration(200)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .translationX(0).translationY(0)
                        .alpha(1f);
                AnimUtils.withLayerIfSupported(animator);
                // Only animated children advance the delay, so the fifth one starts 40 ms after
                // the first.
                delay += 10;
            }
        }
        if (endAction != null) {
            endAction.run();
        }
        return false;
    }
}
