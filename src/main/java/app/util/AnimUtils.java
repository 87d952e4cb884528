/*
 * Shared easing curves and an animator helper for view animations.
 */
package app.util;

import android.os.Build;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import app.animation.CubicBezierInterpolator;

public class AnimUtils {


    /**
     * Cubic Bézier easings: DECELERATE starts fast and eases out, ACCELERATE eases in, and
     * STANDARD eases at both ends.
     */
    public static final Interpolator DECELERATE = new CubicBezierInterpolator(0f, 0f, 0.2f, 1f);
    public static final Interpolator ACCELERATE = new CubicBezierInterpolator(0.4f, 0f, 1f, 1f);
    public static final Interpolator STANDARD = new CubicBezierInterpolator(0.4f, 0f, 0.2f, 1f);


    /**
     * On Jelly Bean and later this asks for a hardware layer while the animation runs, and it
     * returns the same animator for chaining.
     */
    @SuppressWarnings("unused")
    public static ViewPropertyAnimator withLayerIfSupported(ViewPropertyAnimator animator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animator.withLayer();
        }
        return animator;
    }

}
