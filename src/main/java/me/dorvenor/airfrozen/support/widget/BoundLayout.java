package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws thin translucent lines on any of the four edges chosen through setEdges, on top of the
 * children, using padding as insets. The edges array is shared state, indexed 0 left, 1 top, 2
 * right and 3 bottom, and it is read on every dispatchDraw.
 */
public class BoundLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All entries start false, so no line is drawn until setEdges turns one on.
     */
    private boolean[] edges = new boolean[4];

    public BoundLayout(Context context) {
        this(context, null);
    }

    public BoundLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BoundLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setStrokeWidth(1);
        paint.setColor(0x1a000000);
        paint.setStyle(Paint.Style.STROKE);
    }

    public BoundLayout setEdges(boolean left, boolean top, boolean right, boolean bottom) {
        edges[0] = left;
        edges[1] = top;
        edges[2] = right;
        edges[3] = bottom;
        // Redraws right away, with or without children.
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the lines above them.
        super.dispatchDraw(canvas);

        // Left top right bottom.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float stroke = paint.getStrokeWidth();
        for (int i = 0; i < edges.length; i ++) {
            if (edges[i]) {
                if (i == 0) {
                    canvas.drawLine(left, top, left, height - top, paint);
                } else if (i == 1) {
                    canvas.drawLine(left, top, width - left , top, paint);
                } else if (i == 2) {
                    canvas.drawLine(width - left, top, width - left , height - top, paint);
                } else if (i == 3) {
                    // Raised by the stroke width so the line stays inside the view; height 50 with
                    // top padding 0 puts it at y 49.
                    canvas.drawLine(left, height - top - stroke, width - left, height - top - stroke, paint);
                }
            }
        }
    }
}
