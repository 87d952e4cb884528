/*
 * Click handler for the hint's close control; it stops the hint animation and dismisses the popup.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.animation.ValueAnimator;
import android.view.View;

import app.overlay.OverlayPopup;

final class HintCloseClickListener implements View.OnClickListener {

    private final ValueAnimator animator;
    private final OverlayPopup popup;

    private HintCloseClickListener(ValueAnimator animator, OverlayPopup popup) {
        this.animator = animator;
        this.popup = popup;
    }

    public static View.OnClickListener create(ValueAnimator animator, OverlayPopup popup) {
        return new HintCloseClickListener(animator, popup);
    }

    @Override
    public void onClick(View view) {
        // An animator set up by HintShowCallback repeats without end, so it is cancelled here
        // rather than left running after the popup closes.
        animator.cancel();
        popup.dismiss();
    }
}
