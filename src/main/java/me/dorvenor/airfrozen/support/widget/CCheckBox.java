/*
 * A CheckBox that, once a button drawable has been set, tints that drawable grey and shifts all of
 * its drawing right so the button sits centred across the view's width. setButtonDrawable records
 * the drawable, and draw uses its intrinsic width for the shift.
 */
package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CCheckBox extends CheckBox {
    private Drawable buttonDrawable;

    public CCheckBox(Context context) {
        super(context);
    }

    public CCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        int saved = 0;
        Drawable b = buttonDrawable;
        if (b != null) {
            saved = canvas.save();
            // Half the space left over beside the button; width 48 with a 24-pixel drawable shifts
            // by 12. Any text is shifted along with it.
            final int xOffset = (getMeasuredWidth() - b.getIntrinsicWidth()) / 2;
            canvas.translate(xOffset, 0);
        }
        super.draw(canvas);

        if (b != null) {
            // Restores only when a save was made, which is exactly when b is non-null.
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);
        // The tint is applied only when the drawable changes; setting the same drawable again
        // skips the filter and the invalidate.
        if (d != this.buttonDrawable) {
            buttonDrawable = d;
            if (buttonDrawable != null)
                buttonDrawable.setColorFilter(0xff999999, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }
    }
}
