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

public class DeviceUtils
{

    public static long getMaxMemory()
    {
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
	return isKeyguardLocked(context) || isKeyguardRestricted(context);
    }

    public static int getAdaptivePadding()
    {

	final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	int height = Math.min(metrics.widthPixels, metrics.heightPixels);
	int dip = (height / 96 - 1) * 24;
	return dip <= 360 ? dip : 360;
    }

    public static boolean isKeyguardLocked(Context context)
    {
	KeyguardManager keyguard = (KeyguardManager) context
			.getSystemService(Context.KEYGUARD_SERVICE);
	try
	{
	    if (Build.VERSION.SDK_INT >= 22)
	    {
		return keyguard.isDeviceLocked();
	    } else if (Build.VERSION.SDK_INT >= 16)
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
	    return keyguard.inKeyguardRestrictedInputMode();
	} catch (Throwable e)
	{
	    e.printStackTrace();
	}
	return false;
    }

    public static boolean canOpenAccessibilitySettings(Context context)
    {
	return IntentUtils.canOpen(context,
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
		return services.toLowerCase()
				.contains(context.getPackageName()
						.toLowerCase() + "/");
	    }
	}
	return false;
    }

    public static boolean canOpenUsageAccessSettings(Context c)
    {
	return IntentUtils.canOpen(c,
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

    public static boolean canOpenVoiceInputSettings(Context c)
    {
	return IntentUtils.canOpen(c,
			Settings.ACTION_VOICE_INPUT_SETTINGS);
    }

    public static ComponentName getVoiceInteractionService(Context c)
    {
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
	return TextUtils.equals(c.getPackageName(), pkg);
    }
}
