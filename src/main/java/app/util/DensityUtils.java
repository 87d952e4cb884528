/*
 * Converts dp and sp to pixels using the system display metrics; at density 2.0, 16dp becomes
 * 32px.
 */
package app.util;

import android.content.res.Resources;

public class DensityUtils {

	public static float dpToPx(float dpValue) {
		final float scale = Resources.getSystem()
				.getDisplayMetrics().density;
		return (dpValue * scale);
	}

	@SuppressWarnings("unused")
	public static float spToPx(int sp) {
		return sp * Resources.getSystem()
				.getDisplayMetrics().scaledDensity;
	}

}
