/*
 * A TextView that paints an accent-coloured box behind its text and an accent line along its top
 * edge, then draws the text over them. onLayout measures the trimmed text width, and onDraw sizes
 * the box from it, centring the box unless the horizontal gravity is LEFT.
 */
package me.dorvenor.airfrozen.support.widget;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import me.dorvenor.airfrozen.App;

public class DividerView extends TextView {
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Updated only in onLayout from the trimmed text.
     */
    private int textWidth;

    public DividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(App.accentColor);
        paint.setStrokeWidth(DensityUtils.dpToPx(2));
    }
    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(App.accentColor);
        paint.setStrokeWidth(DensityUtils.dpToPx(2));
    }
    public DividerView(Context context) {
        super(context);
        paint.setColor(App.accentColor);
        paint.setStrokeWidth(DensityUtils.dpToPx(2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getMeasuredHeight(), width = getMeasuredWidth();
        int ph = getPaddingLeft();
        // Left padding is added on both sides; text 60 wide with padding 10 gives a box 80 wide.
        int tWidth = textWidth + ph * 2;
        int start = 0;

        // For example, width 200 and tWidth 80 put the box at x 60 to 140.
        if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.LEFT) { // If not left aligned.
            start = (width - tWidth) / 2;
        }
        bounds.set(start, 0, start + tWidth, height);
        // The paint keeps its default fill style, so the box is solid; the 2dp stroke width
        // affects only the line.
        canvas.drawRect(bounds, paint);

        canvas.drawLine(0, 0, width, 0, paint);

        // The text is drawn last so it appears over the box.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textWidth = (int) getPaint().measureText(String.valueOf(getText()).trim());
    }
}
