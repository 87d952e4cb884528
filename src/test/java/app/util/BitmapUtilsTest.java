/*
 * Checks that BitmapUtils.cropBitmap hands back a fully opaque bitmap as the very same object, and
 * trims fully transparent borders around a painted block; NATIVE graphics mode gives real pixel
 * storage, so setPixel and getPixel hold values.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    @Test
    public void opaqueIconStaysWholeAndClearBorderIsCut() {
        Bitmap opaque = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        opaque.eraseColor(Color.RED);
        Bitmap kept = BitmapUtils.cropBitmap(opaque);
        assertSame(opaque, kept);
        assertEquals(8, kept.getWidth());
        assertEquals(8, kept.getHeight());

        // A new ARGB_8888 bitmap starts transparent; x 3..6 and y 2..6 are painted, so the crop
        // must be 6-3+1 = 4 wide and 6-2+1 = 5 high, with the block's corners landing at (0,0) and
        // (3,4).
        Bitmap framed = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 3; x <= 6; x++) {
            for (int y = 2; y <= 6; y++) {
                framed.setPixel(x, y, Color.BLUE);
            }
        }
        Bitmap cropped = BitmapUtils.cropBitmap(framed);
        assertEquals(4, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(3, 4));
    }
}
