package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.App2;
import me.dorvenor.airfrozen.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableUtilsTest {

    /** Every fully opaque pixel has the tint; there is at least one. */
    private static void assertTinted(Drawable drawable, int size, int color) {
        assertEquals(size, drawable.getIntrinsicWidth());
        assertEquals(size, drawable.getIntrinsicHeight());
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(size, bitmap.getWidth());
        int opaque = 0;
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) == 255) {
                    opaque++;
                    assertEquals(Integer.toHexString(pixel), color, pixel);
                }
            }
        }
        assertTrue(opaque > 0);
    }

    @Test
    public void rawIconIsSizedAndTinted() {
        Drawable red = App2.getDrawableWithColor(R.raw.a, Color.RED, 40);
        assertTinted(red, 40, Color.RED);
        assertEquals(40, red.getBounds().width());
        assertTinted(App2.getDrawableWithColor(R.raw.a, -1, 24), 24, Color.WHITE);
    }
}
