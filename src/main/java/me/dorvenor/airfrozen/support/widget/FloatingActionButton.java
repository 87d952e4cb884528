/*
 * Button that draws its own round background. The two colour fields feed updateBackground, which
 * rebuilds a StateListDrawable of two circles whenever a colour changes; the platform then
 * switches between the circles as the pressed state changes.
 */
package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round image button: a filled circle in the normal colour, in the pressed colour while pressed,
 * with the image drawn centred on it.
 */
public class FloatingActionButton extends ImageButton {

    private int colorNormal = 0xFF888888;
    private int colorPressed = 0xFF666666;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER keeps the image at its own size in the middle instead of scaling it to the
        // button.
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    public void setColorNormal(int color) {
        // Skips the rebuild when the colour is unchanged.
        if (colorNormal != color) {
            colorNormal = color;
            updateBackground();
        }
    }

    public void setColorPressed(int color) {
        if (colorPressed != color) {
            colorPressed = color;
            updateBackground();
        }
    }

    private static Drawable createCircle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so the pressed circle must be added first or it would never show.
        background.addState(new int[] {android.R.attr.state_pressed}, createCircle(colorPressed));
        background.addState(new int[0], createCircle(colorNormal));
        setBackground(background);
    }
}
