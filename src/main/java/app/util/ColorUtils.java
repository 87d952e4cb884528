/*
 * Darkens a color by scaling its HSV brightness to 90 percent, e.g. 1.0 becomes 0.9.
 */
package app.util;

public class ColorUtils {

    public static int darkenColor(int color) {
        final float[] hsv = new float[3];

        android.graphics.Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;

        return android.graphics.Color.HSVToColor(hsv);
    }
}
