/*
 * Finds and trims the near-transparent border of a bitmap. Each edge is scanned inward until a
 * pixel with alpha above 10 appears, which gives margins in left, top, right, bottom order.
 * cropBitmap then draws the source into a smaller ARGB_8888 bitmap shifted by the left and top
 * margins, and returns the source itself whenever no crop is made.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {
    // Counts the transparent rows from the top or bottom edge.
    private static int findVerticalCrop(final Bitmap src, boolean fromTop) {
        final int w = src.getWidth();
        final int h = src.getHeight();
        int index;
        int row;
        int col;

        for (row = 0; row < h; row++) {
            for (col = 0; col < w; col++) {
                index = fromTop ? row : (h - 1 - row);
                // The top byte of the ARGB pixel is its alpha, from 0 to 255.
                if (!isTransparent(src.getPixel(col, index) >>> 24)) {
                    return row;
                }
            }
        }
        // Reached only when every pixel is near-transparent.
        return fromTop ? 0 : (h - 1);
    }

    private static boolean isTransparent(int alpha) {
        return alpha <= 10;
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return true;
        }
        return false;
    }

    /**
     * Takes a null or four-element array and fills it in place. It returns null for an array of
     * any other length, or when trimming both sides would leave no width. A null or recycled
     * bitmap returns the array untouched.
     */
    public static int[] getCropMargins(final Bitmap src, int[] margins) {
        if (margins == null || margins.length == 4) {
            if (src != null && !src.isRecycled()) {
                if (margins == null) {
                    margins = new int[4];
                }
                margins[0] = findHorizontalCrop(src, true);
                margins[2] = findHorizontalCrop(src, false);

                if ((((src.getWidth() - margins[0]) - margins[2])) <= 0) {
                    return null;
                }

                margins[1]=  findVerticalCrop(src, true);
                margins[3] = findVerticalCrop(src, false);

                return margins;
            }
            return margins;
        }

        return null;
    }

    private static int findHorizontalCrop(final Bitmap src, boolean fromLeft) {
        final int w = src.getWidth();
        final int h = src.getHeight();
        int index;
        int row;
        int col;

        for (col = 0; col < w; col++) {
            for (row = 0; row < h; row++) {
                index = fromLeft ? col : (w - 1 - col);
                if (!isTransparent(src.getPixel(index, row) >>> 24)) {
                    return col;
                }
            }
        }
        return fromLeft ? 0 : (w - 1);
    }

    /**
     * Returns null so a caller can drop its reference in the same assignment, e.g. bmp =
     * recycleBitmap(bmp).
     */
    public static Bitmap recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return null;
    }

    public static Bitmap cropBitmap(Bitmap src) {
        int[] margin = getCropMargins(src, new int[4]);
        if (margin != null) {
            final int width = src.getWidth() - margin[0] - margin[2];
            final int height = src.getHeight() - margin[1] - margin[3];
            // E.g. a 100x50 bitmap with margins 3, 2, 5, 0 becomes 92x48 and is drawn at (-3, -2),
            // so the first kept pixel lands at the origin.
            if (width != src.getWidth() || height != src.getHeight()) {
                try {
                    Bitmap tmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    final Canvas c = new Canvas(tmp);
                    c.drawBitmap(src, -margin[0], -margin[1], null);
                    src = tmp;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return src;
    }
}
