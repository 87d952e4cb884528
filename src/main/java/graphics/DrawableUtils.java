/*
 * Makes a square drawable in a single color from a raw image resource. The decoded image is drawn
 * through a SRC_IN color filter into a new bitmap of the requested size.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import app.util.IoUtils;

public class DrawableUtils
{

    /**
     * Loads the raw image (a PNG), paints its shape in the color (-1 is opaque white) and scales
     * it to a square of sizePx. An image that cannot be read gives an empty square of that size.
     */
    public static Drawable createDrawable(Resources res, int rawRes, int color, int sizePx)
    {
	// createBitmap rejects a zero or negative size, so a sizePx of 0 still gives a 1×1 bitmap.
	int size = Math.max(1, sizePx);
	Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	// The bitmap density matches the display density that BitmapDrawable also uses, so the
	// drawable's intrinsic size stays exactly size pixels.
	bitmap.setDensity(res.getDisplayMetrics().densityDpi);
	Bitmap source = null;
	InputStream in = null;
	try
	{
	    in = res.openRawResource(rawRes);
	    // decodeStream returns null for data it cannot decode, and a missing resource throws and
	    // is caught, so both cases leave source null.
	    source = BitmapFactory.decodeStream(in);
	} catch (Exception e)
	{
	    e.printStackTrace();
	} finally
	{
	    IoUtils.closeQuietly(in);
	}
	if (source != null)
	{
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	    // SRC_IN keeps the image's alpha and replaces its colors, so only the shape shows, in the
	    // given color.
	    paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	    // A null source rect stretches the whole image onto the square, so a non-square image is
	    // distorted.
	    new Canvas(bitmap).drawBitmap(source, null, new Rect(0, 0, size, size), paint);
	    source.recycle();
	}
	return new BitmapDrawable(res, bitmap);
    }

}
