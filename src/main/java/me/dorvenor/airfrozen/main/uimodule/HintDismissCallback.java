/*
 * Dismiss listener that passes the closed popup and its animator to Main.onHintDismissed.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.animation.ValueAnimator;

import app.overlay.OverlayPopup;

final class HintDismissCallback implements OverlayPopup.OnDismissListener {

    /**
     * The Main instance that receives the call; the popup itself arrives with each dismiss.
     */
    private final Main main;
    private final ValueAnimator animator;

    private HintDismissCallback(Main main, ValueAnimator animator) {
        this.main = main;
        this.animator = animator;
    }

    public static OverlayPopup.OnDismissListener create(Main main, ValueAnimator animator) {
        return new HintDismissCallback(main, animator);
    }

    @Override
    public void onDismissed(OverlayPopup popup) {
        main.onHintDismissed(animator, popup);
    }
}
