/*
 * Main-thread step that sets a chosen drawable on an ImageView; tryDisplay posts one per delivery
 * after checking that the view's tag still names the same package.
 */
package me.dorvenor.airfrozen.main.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class SetDrawableRunnable implements Runnable {
    private final ImageView view;
    private final Drawable drawable;

    private SetDrawableRunnable(ImageView view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    public static Runnable create(ImageView view, Drawable drawable) {
        return new SetDrawableRunnable(view, drawable);
    }

    @Override
    public void run() {
        view.setImageDrawable(drawable);
    }
}
