/*
 * Starts the hint animation only once its popup is on screen.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.overlay.OverlayPopup;

final class HintShowCallback implements OverlayPopup.OnShowListener {

    private final ValueAnimator animator;

    private HintShowCallback(ValueAnimator animator) {
        this.animator = animator;
    }

    public static OverlayPopup.OnShowListener create(ValueAnimator animator) {
        return new HintShowCallback(animator);
    }

    @Override
    public void onShown(OverlayPopup popup) {
        // Each cycle is a linear 600 ms run that restarts from the beginning without end. It stops
        // only when something cancels the animator, such as HintCloseClickListener.
        animator.setDuration(600).setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
