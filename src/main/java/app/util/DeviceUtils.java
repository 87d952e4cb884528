/*
 * Answers device queries: memory limit, lock and keyguard state, accessibility, usage access and
 * voice service status, and framework sizes such as the status, action and navigation bar heights.
 * Most methods guard API levels with Build.VERSION checks and turn failures into a default of
 * false, 0 or null instead of throwing. getNavigationBarHeight depends on hasNavigationBar, which
 * reads getMainKeysProperty. Bar heights come from framework dimens through getSystemDimen.
 * collectDeviceInfo dumps package and Build fields as text, and isMiui searches that text.
 */
package app.util;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils
{

    public static long getMaxMemory()
    {
	// Stays 0 if the runtime query throws.
	long maxValue = 0L;
	try
	{
	    maxValue = Runtime.getRuntime().maxMemory();
	} catch (Exception exception)
	{
	    exception.printStackTrace();
	}
	return maxValue;
    }

    public static boolean isScreenLocked(Context context)
    {
	// Counts as locked if either check reports it. Each check returns false on its own errors.
	return isKeyguardLocked(context) || isKeyguardRestricted(context);
    }

    public static int getAdaptiveIconSize()
    {

	final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
	// Integer math with an example: a short side of 1080 gives 1080/96 = 11, minus 1 gives 10,
	// times 24 gives 240. The 360 cap is reached from a short side of 1536. Below 96 px the result
	// is -24.
	int size = (shortSide / 96 - 1) * 24;
	return size <= 360 ? size : 360;
    }

    public static boolean isKeyguardLocked(Context context)
    {
	KeyguardManager keyguard = (KeyguardManager) context
			.getSystemService(Context.KEYGUARD_SERVICE);
	try
	{
	    // Uses isDeviceLocked from API 22 and isKeyguardLocked from API 16. Older levels, and any
	    // throwable, give false.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
	    {
		return keyguard.isDeviceLocked();
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    {
		return keyguard.isKeyguardLocked();
	    }
	} catch (Throwable e)
	{
	    e.printStackTrace();
	}
	return false;
    }

    public static boolean isKeyguardRestricted(Context context)
    {
	try
	{
	    KeyguardManager keyguard = (KeyguardManager) context
			    .getSystemService(Context.KEYGUARD_SERVICE);
	    // Any throwable, including a missing keyguard service, gives false.
	    return keyguard.inKeyguardRestrictedInputMode();
	} catch (Throwable e)
	{
	    e.printStackTrace();
	}
	return false;
    }

    public static boolean openAccessibilitySettings(Context context)
    {
	return IntentUtils.startAction(context,
			Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    /**
     * 无障碍服务是否开启
     * 
     */
    public static boolean isAccessibilityEnabled(Context context)
    {
	int enabled = 0;
	try
	{
	    // A missing setting leaves enabled at 0, so the method returns false without reading the
	    // service list.
	    enabled = Settings.Secure.getInt(context.getContentResolver(),
			    Settings.Secure.ACCESSIBILITY_ENABLED);
	} catch (Settings.SettingNotFoundException e)
	{
	    e.printStackTrace();
	}
	if (enabled == 1)
	{
	    String services = Settings.Secure.getString(
			    context.getContentResolver(),
			    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
	    if (services != null)
	    {
		// The setting lists enabled services as colon-separated "package/class" names. Matching
		// this package followed by "/", ignoring case, finds any of the app's own services.
		return services.toLowerCase()
				.contains(context.getPackageName()
						.toLowerCase() + "/");
	    }
	}
	return false;
    }

    public static boolean openUsageAccessSettings(Context c)
    {
	return IntentUtils.startAction(c,
			Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    public static boolean hasUsageStatsPermission(Context context)
    {
	if (context == null)
	{
	    return false;
	}
	try
	{
	    PackageManager packageManager = context.getPackageManager();
	    ApplicationInfo applicationInfo = packageManager
			    .getApplicationInfo(context.getPackageName(), 0);
	    AppOpsManager appOpsManager = (AppOpsManager) context
			    .getSystemService(Context.APP_OPS_SERVICE);
	    // Before KitKat mode stays 0, the value of MODE_ALLOWED, so the check reports access
	    // granted there.
	    int mode = 0;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	    {
		mode = appOpsManager.checkOpNoThrow(
				AppOpsManager.OPSTR_GET_USAGE_STATS,
				applicationInfo.uid, applicationInfo.packageName);
	    }
	    return (mode == AppOpsManager.MODE_ALLOWED);
	} catch (PackageManager.NameNotFoundException e)
	{
	    return false;
	}catch(RuntimeException e){
	    e.printStackTrace();
	}
	return false;
    }

    public static boolean openVoiceInputSettings(Context c)
    {
	return IntentUtils.startAction(c,
			Settings.ACTION_VOICE_INPUT_SETTINGS);
    }

    public static ComponentName getVoiceInteractionService(Context c)
    {
	// The secure setting holds a flattened component name in "package/class" form. A missing or
	// empty value gives null.
	String flat = Settings.Secure.getString(c.getContentResolver(),
			"voice_interaction_service");
	if (TextUtils.isEmpty(flat))
	{
	    return null;
	}
	return ComponentName.unflattenFromString(flat);
    }

    public static boolean isCurrentAppVoiceService(Context c)
    {
	ComponentName component = getVoiceInteractionService(c);
	String pkg = component != null ? component.getPackageName() : null;
	// TextUtils.equals treats null as unequal to a real package name, so having no voice service
	// gives false.
	return TextUtils.equals(c.getPackageName(), pkg);
    }

    public static boolean isAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Looks up a framework dimen by name, returning 0 when it does not exist.
     */
    public static int getSystemDimen(Context ctx, String name){
        final Resources res = ctx.getResources();
        final  int resId = res.getIdentifier(name, "dimen", "android");
        return  resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    /**
     * A null ctx skips the package lines. Every declared Build field is then appended as
     * "name:value" by reflection.
     */
    public static StringBuilder collectDeviceInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();
        if (ctx != null) {
            try {
                sb.append("DEVICE INFO:\n");
                final PackageManager pm = ctx.getPackageManager();
                final PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "NULL" : pi.versionName;
                    sb.append("versionCode").append(":").append(pi.versionCode);
                    sb.append("\n").append("versionName").append(":").append(versionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("DeviceUtil", "an error occured when collect package info", e);
            }
        }
        try {
            final Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Build fields are static, so get(null) reads them. An exception ends the loop but
                // keeps the lines already appended.
                sb.append("\n").append(field.getName()).append(":").append(field.get(null).toString());
            }
        } catch (Exception e) {
            Log.e("DeviceUtil", "an error occured when collect crash info", e);
        }
        return sb;
    }

    /**
     * True if any Build field text contains "miui", ignoring case.
     */
    public static boolean isMiui() {
        final StringBuilder sb = collectDeviceInfo(null);
        // A null context leaves out the package lines, so only Build field text is searched.
        final String lowerCased = sb.toString().toLowerCase();
        return lowerCased.contains("miui");
    }

    public static final int getStatusBarHeight(Context ctx) {
        return getSystemDimen(ctx, "status_bar_height");
    }

    /**
     * Returns 0 before ICS or when the theme has no actionBarSize.
     */
    public static final int getActionBarHeight(Context ctx) {
        int actionBarHeight = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final TypedValue tv = new TypedValue();
            if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // Converts the theme's dimension to pixels for the current display density.
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, ctx.getResources().getDisplayMetrics());
            }
        }

        return actionBarHeight;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public  static boolean hasNavigationBar(Context ctx) {
        boolean hasNavigationBar = false;
        Resources rs = ctx.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            // Used only when the system property below is neither "1" nor "0".
            boolean showNavigationBar = rs.getBoolean(id);
            // "qemu.hw.mainkeys" overrides the resource: "1" hides, "0" shows the bar
            String value = getMainKeysProperty();
            if ("1".equals(value)) {
                hasNavigationBar = false;
            } else if ("0".equals(value)) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = showNavigationBar;
            }
        } else {
            // If there is no framework resource, the absence of a hardware menu key is taken to
            // mean a navigation bar.
            hasNavigationBar = !ViewConfiguration.get(ctx).hasPermanentMenuKey();
        }
        return hasNavigationBar;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getNavigationBarHeight(Context ctx) {
        int navigationBarHeight = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && DeviceUtils.hasNavigationBar(ctx)) {
            final Configuration conf = ctx.getResources().getConfiguration();
            final boolean isPortrait = conf.orientation == Configuration.ORIENTATION_PORTRAIT;
            // Orientation picks the dimen, e.g. "navigation_bar_height_landscape". Returns 0 when
            // there is no bar.
            final String dimenName = "navigation_bar_height" + (isPortrait ? "" : "_landscape");
            navigationBarHeight = getSystemDimen(ctx, dimenName);
        }
        return navigationBarHeight;
    }

    /**
     * Reads only "qemu.hw.mainkeys" through the hidden SystemProperties class. Returns null before
     * KitKat or on any Throwable.
     */
    public static String getMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
                Method methodGet = systemPropertyClazz.getDeclaredMethod("get", String.class);
                methodGet.setAccessible(true);
                // Invoked reflectively on a static method, hence the null receiver.
                return (String) methodGet.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return null;
    }

}
