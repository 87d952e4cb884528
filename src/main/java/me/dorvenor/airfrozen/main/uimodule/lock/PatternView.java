/*
 * View for drawing an unlock pattern. onTouchEvent adds the cells the finger passes through to the
 * cells list; centerX, centerY and hitRadius place the nine dots from the current view size.
 * onDraw paints the dots, the lines between chosen cells and, while drawing, a line to the finger.
 * On finger up a copy of the list goes to the listener, and the owner resets the view with
 * clearPattern.
 */
package me.dorvenor.airfrozen.main.uimodule.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.dorvenor.airfrozen.App;

/**
 * A 3x3 grid of dots the user drags a finger across. Cells are numbered 0 to 8 row by row; each
 * cell is a third of the view's width and height, and a dot joins the pattern when the finger
 * comes within its circle. Lifting the finger hands the cells to the listener.
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPatternDrawn(List<Integer> cells);
    }

    private final List<Integer> cells = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private float fingerX, fingerY;
    private boolean drawing;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the accent colour at full opacity, or gray when no accent colour is set (0).
        int color = App.accentColor != 0 ? App.accentColor | 0xFF000000 : Color.GRAY;
        dotPaint.setColor(color);
        linePaint.setColor(color);
        // 6 dp in pixels, e.g. 18 px at density 3.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        cells.clear();
        drawing = false;
        invalidate();
    }

    private float centerX(int cell) {
        // The column is cell % 3 and the row is cell / 3. In a 300 px wide view, cell 5 is in
        // column 2, so its centre x is 2.5 * 300 / 3 = 250.
        return (cell % 3 + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3f;
    }

    private float hitRadius() {
        // In a 300 by 300 view a cell is 100 px and the radius is 35 px, less than half the 100 px
        // spacing, so hit circles never overlap.
        return Math.min(getWidth(), getHeight()) / 3f * 0.35f;
    }

    /**
     * Adds a dot only when the point falls inside its circle, and each dot at most once. A point
     * between dots adds nothing, and the loop stops at the first match.
     */
    private void addCellAt(float x, float y) {
        float r = hitRadius();
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - centerX(cell), dy = y - centerY(cell);
            if (dx * dx + dy * dy <= r * r && !cells.contains(cell)) {
                cells.add(cell);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                drawing = true;
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                // A fast move batches several points into one event; checking the historical
                // points too keeps a quick swipe from skipping a dot it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                addCellAt(fingerX, fingerY);
                drawing = false;
                // A touch that never reached a dot is not reported. The list is copied, so the
                // listener keeps its cells after the view is cleared.
                if (listener != null && !cells.isEmpty()) {
                    listener.onPatternDrawn(new ArrayList<>(cells));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        // Every handled event redraws, so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A third of the hit radius, e.g. about 11.7 px for a 35 px radius; chosen dots are drawn
        // 1.6 times larger.
        float dot = hitRadius() / 3f;
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle(centerX(cell), centerY(cell), cells.contains(cell) ? dot * 1.6f : dot, dotPaint);
        }
        for (int i = 1; i < cells.size(); i++) {
            int a = cells.get(i - 1), b = cells.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (drawing && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
    }
}
