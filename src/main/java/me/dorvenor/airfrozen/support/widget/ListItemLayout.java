/*
 * A LinearLayout with two styled boolean attributes. One makes the measured height at least the
 * measured width. The other strokes a translucent accent-colored rectangle around the whole view.
 * The rectangle is reset on each layout and painted in onDraw, which runs only when the border
 * flag turned drawing on in the constructor.
 */
package me.dorvenor.airfrozen.support.widget;

import app.util.DensityUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;

public class ListItemLayout extends LinearLayout {

    private boolean square, drawBorder;
    private Paint borderPaint = new Paint();
    /**
     * Kept in the view's own coordinates and updated in onLayout, so onDraw allocates nothing.
     */
    private Rect bounds = new Rect();

    public ListItemLayout(Context context) {
        this(context, null);
    }

    public ListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListItemLayout);
        square = ta.getBoolean(R.styleable.ListItemLayout_square, false);
        drawBorder = ta.getBoolean(R.styleable.ListItemLayout_drawBorder, false);
        ta.recycle();

        // A ViewGroup skips onDraw unless told it draws.
        setWillNotDraw(!drawBorder);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(2.0F));
        // The mask keeps the accent's RGB bits and limits alpha to bits of 0x44, so an opaque
        // accent becomes 0x44 alpha, about a quarter opaque.
        borderPaint.setColor(App.accentColor & 0x44FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBorder) {
            canvas.drawRect(bounds, borderPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses getWidth and getHeight rather than l, t, r and b, because the canvas in onDraw is
        // already translated to the view's origin.
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (square) {
            // height is at least as large as the width
            int width = getMeasuredWidth();
            // Only the height can grow: measured 120x80 becomes 120x120, while 120x150 stays as it
            // is. Children keep the sizes super gave them.
            setMeasuredDimension(width, Math.max(width, getMeasuredHeight()));
        }
    }
}
