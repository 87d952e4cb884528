/*
 * Tints the status bar, makes the window draw behind the system bars, and checks whether an
 * activity can still be used. Lollipop and later use the window APIs directly, while KitKat falls
 * back to a colored view placed in the content area.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setStatusBarColor(int color, final Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A fixed id derived from the string's hash lets repeated calls find and recolor
                // the same view instead of adding another.
                final int id = "STATUS_BAR".hashCode();
                final ViewGroup decorContent = ViewUtils.findViewById(android.R.id.content, activity);
                View v = ViewUtils.findViewById(id, activity);
                if (v == null) {
                    v = new View(activity);
                    v.setId(id);
                    // The view spans the full width and is as tall as the status bar height
                    // reported by DeviceUtils.
                    decorContent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(activity)));
                }
                v.setBackgroundColor(color);
            }
        }
    }


    /**
     * On KitKat the status bar becomes translucent, and the navigation bar too when asked. The
     * system UI flags replace any flags already set on the decor view.
     */
    public static void setTranslucentWindow(final Activity activity, boolean translucentNavigation) {
        final Window window = activity.getWindow();
        // Only the first branch that applies adds its flag.
        if (DeviceUtils.isLollipop()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (DeviceUtils.isKitKat()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (translucentNavigation && DeviceUtils.isKitKat()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (DeviceUtils.isKitKat()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    public static boolean isActivityAlive(Activity activity) {
        // From API 17 a destroyed activity counts as dead; below that, only isFinishing is
        // checked.
        return activity != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) && !activity.isFinishing();
    }
}
