/*
 * A TextView that fills a small right triangle in its bottom-right corner, inside the padding,
 * using its own text paint, so the triangle matches the text color. The corner is shown by
 * default. While it is shown and the width is wrap_content, measuring widens the view by the
 * corner size to leave room. The path is rebuilt on every size change and created lazily on the
 * first draw if none exists. For clickable views, touch handling halves the alpha while pressed.
 */
package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class TitleView extends TextView {

    /**
     * Twelve density-independent pixels converted with the system display density, for example 36
     * px at density 3.
     */
    private final float cornerSize = Resources.getSystem().getDisplayMetrics().density * 12;
    private boolean showCorner;
    private Path cornerPath;
    /**
     * Alpha captured at ACTION_DOWN, so the release restores whatever it was instead of assuming
     * 1.
     */
    private float savedAlpha;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field starts false, so this call flips it and triggers a layout and redraw.
        setShowCorner(true);
    }

    private void updateCornerPath(boolean forceUpdate) {
        if (forceUpdate || cornerPath == null) {
            if (cornerPath == null) {
                cornerPath = new Path();
            }

            // Clears the previous triangle and keeps the path's storage for reuse.
            cornerPath.rewind();

            // triangle in the bottom-right corner inside the padding
            int w = getWidth(), h = getHeight();
            int pr = getPaddingRight(), pb = getPaddingBottom();
            // For a 200x60 view with 8 px right and bottom padding and a 36 px corner, the points
            // are (192,52), (156,52) and (192,16).
            cornerPath.moveTo(w - pr, h - pb);
            cornerPath.lineTo(w - pr - cornerSize, h - pb);
            cornerPath.lineTo(w - pr, h - pb - cornerSize);
            cornerPath.close();
        }
    }

    public void setShowCorner(boolean showCorner) {
        if (showCorner != this.showCorner) {
            this.showCorner = showCorner;
            // Layout is requested as well as a redraw, because the flag changes the width chosen
            // in onMeasure.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isClickable()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                savedAlpha = getAlpha();
                // Only down, up and cancel are matched. Move events leave the dimmed alpha in
                // place.
                setAlpha(savedAlpha * .5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setAlpha(savedAlpha);
            }
        }
        // The event still goes to the normal dispatch, so clicks and listeners behave as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showCorner) {
            updateCornerPath(false);
            canvas.drawPath(cornerPath, getPaint());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only a wrap_content width is widened. For example, 100 px of measured text with a 36 px
        // corner gives 136 px. Fixed and match_parent widths keep their measured size.
        if (showCorner && lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int measuredHeight = getMeasuredHeight();
            int measuredWidth = getMeasuredWidth();
            setMeasuredDimension((int) (measuredWidth + cornerSize), measuredHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forced, because the triangle's vertices depend on the new width and height.
        updateCornerPath(true);
    }
}
