/*
 * A view predicate that starts a 300 ms ease-in-out alpha animation on the view it is given.
 */
package me.dorvenor.airfrozen.support.widget.search;

import app.util.ViewObserverUtils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

final class AlphaAnimator implements ViewObserverUtils.ViewPredicate {

    private final boolean expanded;

    private AlphaAnimator(boolean expanded) {
        this.expanded = expanded;
    }

    public static ViewObserverUtils.ViewPredicate create(boolean expanded) {
        return new AlphaAnimator(expanded);
    }

    @Override
    public boolean isReady(View view) {
        // Expanding starts from 0 and animates to 1. Collapsing starts from 1 and animates to 0.
        float alpha = expanded ? 0 : 1;
        view.setAlpha(alpha);
        view.animate()
                .alpha(1 - alpha)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        return false;
    }
}
