/*
 * Shows an overlay popup as an application panel attached to the window of the given view.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.view.View;
import android.view.WindowManager;

import app.overlay.OverlayPopup;

final class PopupShowRunnable implements Runnable {

    private final OverlayPopup popup;
    private final View view;

    private PopupShowRunnable(OverlayPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    public static Runnable create(OverlayPopup popup, View view) {
        return new PopupShowRunnable(popup, view);
    }

    @Override
    public void run() {
        // The token is read when this runs, not when the runnable is created; a view that is not
        // yet attached to a window has a null token.
        popup.setToken(view.getWindowToken()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL).show();
    }
}
