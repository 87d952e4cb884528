package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.dorvenor.airfrozen.main.imageloader.ImageLoader;

/**
 * An ImageView whose picture ImageLoader supplies by key, requested only while the view is
 * attached. setImageKey clears the old picture and asks for the new key, and onAttachedToWindow
 * asks again once attached. onDraw draws nothing unless ImageLoader accepts the current drawable,
 * then adds an optional bottom-right badge with a shadow.
 */
public class CheckImage extends ImageView {
    private Drawable badge;
    private boolean showBadge;
    private boolean attached;
    private String imageKey;
    /**
     * SRC_IN replaces the badge's colours with translucent black, turning it into a shadow
     * silhouette.
     */
    private ColorFilter badgeFilter = new PorterDuffColorFilter(0x33000000, PorterDuff.Mode.SRC_IN);

    public CheckImage(Context context) {
        super(context);
    }

    public CheckImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before attach the view only drops a load still pending for its old key; onAttachedToWindow
     * calls this again to display the current key.
     */
    private void loadImage() {
        if (!attached) {
            ImageLoader.getInstance().cancelView(this);
        } else {
            ImageLoader.getInstance().display(imageKey, this);
        }
    }

    public CheckImage setBadge(Drawable badge) {
        if (this.badge != badge) {
            this.badge = badge;
            invalidate();
        }
        return this;
    }

    public CheckImage setImageKey(String key) {
        if (!TextUtils.equals(this.imageKey, key)) {
            // Clearing first keeps the old key's picture from showing while the new one loads; an
            // unchanged key, including null against null, does nothing.
            setImageDrawable(null);
            this.imageKey = key;
            loadImage();
        }
        return this;
    }

    public CheckImage setShowBadge(boolean show) {
        if (this.showBadge != show) {
            this.showBadge = show;
            invalidate();
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        // Set before loadImage so that it displays the current key instead of cancelling.
        attached = true;
        super.onAttachedToWindow();
        loadImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable icon = getDrawable();
        // If ImageLoader rejects the drawable, neither the image nor the badge is drawn.
        if (ImageLoader.isValidDrawable(icon)) {
            super.onDraw(canvas);
            if (showBadge && ImageLoader.isValidDrawable(badge)) {
                int width = getMeasuredWidth(), height = getMeasuredHeight();
                int bWidth = badge.getIntrinsicWidth(), bHeight = badge.getIntrinsicHeight();
                // Placed flush with the bottom-right corner; a 48x48 view with a 16x16 badge gets
                // the bounds (32, 32, 48, 48).
                badge.setBounds(width - bWidth, height - bHeight, width, height);

                // Draw a shadow one pixel below, then the badge itself.
                int saved = canvas.save();
                // The shift is density pixels, that is one dp.
                canvas.translate(0, Resources.getSystem().getDisplayMetrics().density);
                badge.setColorFilter(badgeFilter);
                badge.draw(canvas);
                canvas.restoreToCount(saved);
                // Cleared so the second draw shows the badge's own colours and the drawable is not
                // left tinted.
                badge.setColorFilter(null);

                badge.draw(canvas);
            }
        }
    }
}
