/*
 * Holds process-wide state for the app and the static helpers that use it. attachBaseContext fills
 * the static fields once: the base context, a wrapper themed from the manifest, the debuggable
 * flag and a DeviceInfo snapshot. The resource, drawable, color, inflation, toast and
 * system-service helpers all read appContext or themedContext, so they must not run before
 * attachBaseContext. The toast helpers can be called from any thread, because off the main thread
 * they hand the work to Dispatcher.
 */
package app;

import app.task.Dispatcher;
import app.task.TaskExecutor;
import app.util.AppInfo;
import app.util.DensityUtils;
import app.util.SignatureUtils;
import app.util.ThreadUtils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import graphics.DrawableUtils;

@SuppressWarnings("unused")
public class App2 extends Application {
    /**
     * This shared executor is built when the class loads, so it does not depend on
     * attachBaseContext having run.
     */
    public static final TaskExecutor taskExecutor = TaskExecutor.createCached();
    public static final class DeviceInfo {
        public final String packageName;
        public final String applicationClassName;
        public final String signature;
        public final String versionName;
        public final String androidId;

        public final int versionCode;

        /**
         * True while the main screen's freeze of every listed app runs (MainFragment sets and clears it).
         */
        public volatile boolean busy;

        /**
         * Each value is read once from the given context and is never refreshed.
         */
        public DeviceInfo(Context context) {
            packageName = context.getPackageName();
            applicationClassName = context.getApplicationInfo().name;
            signature = SignatureUtils.getAppSignature(context);
            versionName = AppInfo.getVersionName(context);
            versionCode = AppInfo.getVersionCode(context);
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static Context appContext;
    public static Context themedContext;
    public static boolean debuggable;
    public static DeviceInfo deviceInfo;

    /**
     * Toasts are shown on the main thread, so a call from another thread posts the same call
     * through Dispatcher.
     */
    public static void showToast(CharSequence message, int duration) {
        if(ThreadUtils.isMainThread()) {
            Toast.makeText(themedContext, message, duration).show();
        } else {
            Dispatcher.post(() -> Toast.makeText(themedContext, message, duration).show());
        }
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Until this line runs, appContext and themedContext are null and every static helper that
        // uses them would throw.
        appContext = base;
        ApplicationInfo info = base.getApplicationInfo();
        // Wrapping the base context with the theme from the manifest's application entry lets
        // themed attributes resolve in inflated views and toasts.
        themedContext = new ContextThemeWrapper(base, info.theme);
        debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Because the field is static, this guard keeps the first snapshot if this method runs
        // again in the same process.
        if(deviceInfo == null) {
            deviceInfo = new DeviceInfo(base);
        }
    }

    public static Resources getAppResources() {
        return themedContext.getResources();
    }
    public static String getString2(int resId, Object... args) {
        // A call with no varargs passes an empty array, so getString2(id) takes the plain lookup
        // and skips formatting.
        if(args == null || args.length == 0) {
            return themedContext.getString(resId);
        }
        return themedContext.getResources().getString(resId, args);
    }

    public static Drawable getDrawable2(int resId) {
        return getDrawableWithColor(resId, Color.WHITE);
    }
    public static Drawable getDrawableWithColor(int resId, int color) {
        // The default size is 24dp in pixels, and the cast truncates any fraction.
        return getDrawableWithColor(resId, color, (int)DensityUtils.dpToPx(24.0F));
    }
    public static Drawable getDrawableWithColor(int resId, int color, int size) {
        Drawable drawable = DrawableUtils.createDrawable(themedContext.getResources(), resId, color, size);
        // Setting square bounds here lets callers draw the drawable without sizing it first.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static int getColor2(int id) {
        // API 23 and later use the theme-aware overload. Older releases use the deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return themedContext.getResources().getColor(id, themedContext.getTheme());
        } else {
            return themedContext.getResources().getColor(id);
        }
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(themedContext);
    }
    public static View inflateLayout(int resId, ViewGroup parent) {
        return inflateLayoutWithAttach(resId, parent, true);
    }
    public static View inflateLayoutWithAttach(int resId, ViewGroup parent, boolean attachToParent) {
        View view;
        try {
            // Attaching is requested only when there is a parent.
            view = getLayoutInflater().inflate(resId, parent, parent != null && attachToParent);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, the layout is inflated again with the parent's own context, or the
            // themed one. A second failure goes to the caller.
            view = LayoutInflater.from(parent != null ? parent.getContext() : themedContext).inflate(resId, parent, attachToParent);
        }
        return view;
    }
    @SuppressWarnings("unchecked")
    public static <T> T getSystemService2(String name) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T)appContext.getSystemService(name);
    }
    @SuppressWarnings("unchecked")
    public static <T> T getSystemServiceFrom(String name, Context from) {
        return (T)(from != null ? from : appContext).getSystemService(name);
    }

    public static void showToastResource(int messageRes, int duration) {
        if(ThreadUtils.isMainThread()) {
            Toast.makeText(themedContext, messageRes, duration).show();
        } else {
            Dispatcher.post(() -> Toast.makeText(themedContext, messageRes, duration).show());
        }
    }
}
