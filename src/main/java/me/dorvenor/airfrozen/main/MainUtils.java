/*
 * Helpers for the main screen: composing a launcher shortcut icon for a package and pinning the
 * shortcut, counting app starts, tinting an app label by frozen state, and deciding when to show a
 * rating prompt. countAppStart and showRatingDialog share the "sp_main_activity" preferences,
 * where start_count must reach 3 before the prompt can appear. The rating dialog's own counters
 * live in a separate preferences file that RatingClickListener also writes.
 */
package me.dorvenor.airfrozen.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import app.App2;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.ForegroundApps;
import app.util.IntentBuilder;
import app.util.Prefs;
import app.util.ShortcutUtils;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.imageloader.ImageLoader;
import me.dorvenor.airfrozen.main.uimodule.ShortcutHandleActivity;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

public class MainUtils {
    public static final String[] EMPTY_STRINGS = {};

    /**
     * Returns null when the package has no usable icon; otherwise returns a square bitmap of the
     * adaptive icon size with the app icon scaled to fit and, if enabled, a badge in the lower
     * right.
     */
    public static Bitmap createShortcutIcon(Context context, String pkg) {
        Bitmap icon = null;
        Drawable iconDw = PackageUtils.getAppIcon(pkg, context);
        if (iconDw != null && ImageLoader.isValidDrawable(iconDw)) {
            Bitmap b;
            if (iconDw instanceof BitmapDrawable) {
                b = ((BitmapDrawable) iconDw).getBitmap();
            } else {
                // Adaptive icons (Android 8 and later) have no bitmap: draw one at their own size.
                b = Bitmap.createBitmap(iconDw.getIntrinsicWidth(), iconDw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                iconDw.setBounds(0, 0, b.getWidth(), b.getHeight());
                iconDw.draw(new Canvas(b));
            }
            // cropBitmap may hand back the same bitmap, so the original is recycled only when a
            // separate cropped copy exists; bb itself is never freed here.
            Bitmap bb = BitmapUtils.cropBitmap(b);
            if (b != bb) BitmapUtils.recycleBitmap(b);
            int maxSize = DeviceUtils.getAdaptiveIconSize();
            // With an adaptive size of 192, scaleTo is 168 (0.875), and x leaves a 12 px margin on
            // every side; on MIUI the icon fills all 192 px and x is 0. scale fits the longer side
            // of the cropped bitmap to scaleTo.
            float scaleTo = maxSize * (DeviceUtils.isMiui() ? 1f : 0.875f);
            float scale = scaleTo / Math.max(bb.getWidth(), bb.getHeight());
            float x = (maxSize - scaleTo) / 2f;
            icon = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Matrix matrix = new Matrix();
            Canvas canvas = new Canvas(icon);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            matrix.postScale(scale, scale);
            matrix.postTranslate(x, x);
            canvas.drawBitmap(bb, matrix, paint);

            if (FreezeSettings.isShortcutBadgeEnabled()) {
                float deltaLayerRadius = 0.47f;
                float radius = (maxSize * deltaLayerRadius) / 2f;
                float cxr;
                // The badge centre sits on the diagonal at half the canvas plus half the scaled
                // icon, clamped so the circle stays inside. For 192 the radius is 45.12 and the
                // centre would be 96 + 84 = 180, but 180 + 45.12 exceeds 192, so it becomes
                // 146.88.
                float cyr = cxr = (maxSize / 2) + (scaleTo / 2);
                if (!(cxr + radius <= maxSize))
                    cyr = cxr = maxSize - radius;
                canvas.translate(cxr, cyr);
                float oShadow = DensityUtils.dpToPx(1f) * 1.5f;
                int coverRadius = (int) (radius - oShadow);
                // A translucent grey disc shifted down by 1.5 dp acts as a shadow under the opaque
                // accent disc. OR-ing in 0xFF000000 forces full alpha whatever the accent's own
                // alpha.
                paint.setColor(0x66666666);
                canvas.drawCircle(0, oShadow, coverRadius, paint);
                paint.setColor(App.accentColor | 0xFF000000);
                canvas.drawCircle(0, 0, coverRadius, paint);

                // The white glyph is 1.35 times the disc radius across and centred on the
                // translated origin, so it stays inside the disc's diameter.
                int rIcon = (int) (coverRadius * 1.35f);
                Drawable ic = App2.getDrawableWithColor(R.raw.a, Color.WHITE, rIcon);
                ic.setBounds(-rIcon / 2, -rIcon / 2, rIcon / 2, rIcon / 2);
                ic.draw(canvas);
            }
            // Detaches the canvas from the bitmap before the bitmap is returned.
            canvas.setBitmap(null);
        }
        return icon;
    }

    /**
     * Each call raises start_count by one and writes it synchronously; showRatingDialog reads this
     * counter.
     */
    public static void countAppStart() {
        Prefs prefs = Prefs.open(App.appContext, "sp_main_activity");
        int times = prefs.getIntOrDefault("start_count", 0);
        prefs.putInt("start_count", ++times).commit();
    }

    /**
     * Pins a shortcut labelled with the app name. Its intent has action SHORT_CUT and carries the
     * package in the pkg extra; it opens ShortcutHandleActivity without animation and clears
     * activities above it.
     */
    public static void createShortcut(String pkg) {
        Context c = App.appContext;
        Bitmap icon = createShortcutIcon(c, pkg);
        ShortcutUtils.addShortcut(c,
                PackageUtils.getPackageLabelByName(c, pkg).toString(),
                IntentBuilder.withAction("SHORT_CUT")
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .setTarget(c, ShortcutHandleActivity.class)
                        .putExtra("pkg", pkg)
                        .build(),
                icon);
        // The icon is only needed for the addShortcut call. When createShortcutIcon returned null,
        // the exception from recycle is swallowed.
        try {
            icon.recycle();
        } catch (Throwable ignored) {
        }
    }

    public static void updateLabelColor(String pkg, TextView appLabel, ImageView iconView) {
        // A disabled package counts as frozen and gets the accent colour; an enabled one turns
        // red.
        boolean isFrozen = PackageUtils.isDisabled(App.appContext, pkg);
        if (appLabel != null)
            appLabel.setTextColor(isFrozen ? App.accentColor : Color.RED);
    }

    /**
     * Each failed check returns false without touching preferences. The checks are: an activity is
     * given, the com.android.vending package is installed, the app has at least three starts,
     * there is no earlier confirmation, and there are no more than four prior showings.
     */
    public static boolean showRatingDialog(Activity activity) {
        if (activity == null)
            return false;
        if (!ForegroundApps.isPackageInstalled(App.appContext, "com.android.vending"))
            return false;
        Prefs mainPrefs = Prefs.open(App.appContext, "sp_main_activity");
        if (mainPrefs.getIntOrDefault("start_count", 0) < 3)
            return false;
        Prefs prefs = Prefs.open(App.appContext, "dialog4rating5stars");
        int confirmed = prefs.getIntOrDefault("confirmed", 0);
        if (confirmed > 0) return false;
        int count = prefs.getIntOrDefault("count", 0);
        // count must be 0 to 3 before a show and is incremented afterwards, so the dialog appears
        // at most four times.
        if (count > 3) return false;
        long last = prefs.getLong("last");
        // toDays truncates, so "more than 4" means at least five full days. abs lets a clock set
        // backwards count as elapsed time too.
        long elapse = System.currentTimeMillis() - last;
        // show again at most once every few days
        if (TimeUnit.MILLISECONDS.toDays(Math.abs(elapse)) > 4) {
            count++;
            // The counter and timestamp are stored before the dialog opens, so a dismissed dialog
            // still uses up one showing.
            prefs.putInt("count", count).putLong("last", System.currentTimeMillis()).commit();
            // confirmed is always 0 here, because any positive value returned earlier.
            DialogInterface.OnClickListener listener = RatingClickListener.create(confirmed, activity);
            // The positive button exists only once show() has run, so its colour is set on the
            // shown dialog.
            DialogUtils.createDefaultBuilder(activity)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .setMessage(Html.fromHtml(App2.getString2(R.string.f)))
                    .setPositiveButton(App2.getString2(R.string.b8) + " :)", listener)
                    .show().getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(App2.getColor2(R.color.b));
            App.tracker.trackEvent("rate_dialog_shown");
            return true;
        }
        return false;
    }
}
