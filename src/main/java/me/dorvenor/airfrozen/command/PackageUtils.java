/*
 * Wraps PackageManager lookups and root-shell package commands for the rest of the app: icons,
 * labels, enabled state, a filtered list of installed packages, and disable, enable, uninstall,
 * force-stop and launch actions. The lookup methods catch failures and return null, false or a
 * default instead of throwing. The state-changing methods build command text with ShellCommands
 * and run it through ShellExecutor. disablePackage and enablePackage read the enabled setting
 * again afterwards, so their result reflects the package's real state. The static block sorts
 * systemSharedUids and rootPackages so that filterPackages can test membership by binary search.
 */
package me.dorvenor.airfrozen.command;

import app.App2;
import app.shell.ShellExecutor;
import app.util.ForegroundApps;
import app.util.IntentUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.imageloader.ImageLoader;
import me.dorvenor.airfrozen.main.core.a.BatchFreezeBackend;

public class PackageUtils {

    public static final String tag = PackageUtils.class.getSimpleName();

    /**
     * Densities are tried in this order, from highest to lowest, so getAppIcon picks the sharpest
     * icon the package provides that ImageLoader accepts.
     */
    public static final int[] iconDensities = new int[]{DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_420, DisplayMetrics.DENSITY_400, DisplayMetrics.DENSITY_360, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_280, DisplayMetrics.DENSITY_HIGH};

    /**
     * getAppIcon first searches the target package's own resources at each density in
     * iconDensities. If no valid drawable is found, or the lookup throws, it falls back to
     * PackageManager's loadIcon. It returns null when that fallback cannot find the package
     * either.
     */
    public static Drawable getAppIcon(String packageName, Context context) {
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                // A context for the other package is needed because applicationInfo.icon is a
                // resource id inside that package, not inside this app.
                Context otherContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                Resources res = otherContext.getResources();
                for (int density : iconDensities) {
                    try {
                        icon = res.getDrawableForDensity(packageInfo.applicationInfo.icon, density);
                        if (ImageLoader.isValidDrawable(icon)) {
                            break;
                        } else {
                            // This reset stops a rejected drawable from the last density from
                            // surviving the loop, which would skip the fallback below.
                            icon = null;
                        }
                    } catch (Exception ignore) {
                    }
                }
            } catch (Throwable throwable) {
                // Any failure here, including an unknown package, just hands over to the loadIcon
                // fallback.
                icon = null;
            }
        }
        if (icon == null) {
            try {
                icon = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                //ignore
            }
        }
        return icon;
    }

    public static CharSequence getAppLabel(Context context, ApplicationInfo applicationInfo) {
        CharSequence label = null;
        try {
            PackageManager pm = context.getPackageManager();
            label = pm.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return label;
    }

    public static CharSequence getPackageLabel(Context context, PackageInfo packageInfo) {
        return getAppLabel(context, packageInfo.applicationInfo);
    }

    /**
     * Any of the three disabled states counts as disabled. If the lookup throws, for example for
     * an unknown package, enabledSetting stays DEFAULT and the answer is false.
     */
    public static boolean isDisabled(Context context, String pName) {
        int enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        try {
            final PackageManager pm = context.getPackageManager();
            enabledSetting = pm.getApplicationEnabledSetting(pName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    /**
     * Example with filter=1: dropSystemPkgs is true and dropUserPkgs is false. A system app gives
     * true==true && false!=true, so it is removed. A user app gives true==false, so it is kept.
     * With filter 0 or 3 this rule removes neither kind.
     */
    public static List<PackageInfo> filterPackages(Context context, int filter) {
        final PackageManager pm = context.getPackageManager();
        final List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        // bits 1 and 2 select which of system and user packages are dropped, 0x400 skips the extra system app check
        final boolean dropSystemPkgs = (filter & 1) == 1;
        final boolean dropUserPkgs = (filter & 2) == 2;
        final String selfPackageName = context.getPackageName();
        PackageInfo pkg;
        String packageName;
        try {
            pkg = pm.getPackageInfo("android", 0);
            App.logMessage(tag, pkg.packageName + "  " + pkg.signatures);
        } catch (Exception e) {
            // ignore
        }
        // The loop walks backwards so that remove(i) does not shift entries not yet visited. A
        // null list starts i at -1, so the loop is skipped and null is returned.
        for (int i = installedPackages != null ? installedPackages.size() - 1 : -1; i >= 0; --i) {
            pkg = installedPackages.get(i);
            packageName = pkg.packageName;
            // The app's own package is dropped whatever the filter is.
            if (TextUtils.equals(packageName, selfPackageName)) {
                installedPackages.remove(i);
                continue;
            }
            boolean isSystemApp = isSystemApp(pkg);
            final String sharedUserId = pkg.sharedUserId;
            // binarySearch depends on the static block having sorted both arrays; a result above
            // -1 means the name was found. Listed root managers and packages sharing a listed
            // system uid are removed regardless of filter.
            boolean needRemove = Arrays.binarySearch(rootPackages, packageName) > -1
                    || (sharedUserId != null && Arrays.binarySearch(systemSharedUids, sharedUserId) > -1);
            needRemove = needRemove || (dropSystemPkgs == isSystemApp && dropUserPkgs != isSystemApp);
            // Unless bit 0x400 is set, a system app that passed the filter is kept only if it is a
            // launcher package or already disabled. Any other system app is removed.
            if (!needRemove && isSystemApp && (filter & 0x400) == 0) {
                // bypass home launcher
                needRemove = !ForegroundApps.isLauncherPackage(context, packageName);
                // bypass disabled
                needRemove = needRemove && !isDisabled(context, packageName);
            }
            if (needRemove) {
                installedPackages.remove(i);
            }
        }
        return installedPackages;
    }

    public static boolean isSystemFlagSet(int flags) {
        return (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
    }

    public static boolean isSystemApp(PackageInfo packageInfo) {
        return isSystemFlagSet(packageInfo.applicationInfo.flags);
    }

    /**
     * Returns at once if the package is already disabled. Otherwise it runs pm disable-user for
     * the app's own user and then reads the setting again. So true means the package is now
     * disabled, not merely that the command ran.
     */
    public static boolean disablePackage(String packageName) {
        final Context context = App.appContext;
        if (isDisabled(context, packageName)) {
            return true;
        }
        ShellExecutor.getInstance().execute(ShellCommands.disableUserCommand(packageName));
        return isDisabled(context, packageName);
    }

    /**
     * One shell line joined with " ; ". For ("a","b") it is: pm uninstall "a" ; pm uninstall "b".
     * The commands run one after another, and execute returns once the last has finished.
     * True means only that execute did not throw. Null or empty input gives false.
     */
    public static boolean uninstallPackages(String... packages) {
        try {
            if (packages == null || packages.length == 0) {
                return false;
            }
            StringBuilder cmd = new StringBuilder();
            for (String packageName : packages) {
                if (cmd.length() > 0) {
                    cmd.append(" ; ");
                }
                cmd.append(ShellCommands.uninstallCommand(packageName));
            }
            ShellExecutor.getInstance().execute(cmd.toString());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static CharSequence getPackageLabelByName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return getPackageLabel(context, packageInfo);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Works like disablePackage in reverse. An already-enabled package returns true with no shell
     * call. Otherwise success is judged by reading the setting again after pm enable.
     */
    public static boolean enablePackage(String packageName) {
        final Context context = App.appContext;
        final boolean disabled = isDisabled(context, packageName);
        if (disabled) {
            ShellExecutor.getInstance().execute(ShellCommands.enableCommand(packageName));
            return !isDisabled(context, packageName);
        } else {
            return true;
        }
    }

    /**
     * Commands are joined with " ; " exactly as in uninstallPackages, but using am force-stop.
     * True only means execute did not throw, and null or empty input gives false.
     */
    public static boolean forceStopPackages(String... packages) {
        try {
            if (packages == null || packages.length == 0) {
                return false;
            }
            StringBuilder cmd = new StringBuilder();
            for (String packageName : packages) {
                if (cmd.length() > 0) {
                    cmd.append(" ; ");
                }
                cmd.append(ShellCommands.forceStopCommand(packageName));
            }
            ShellExecutor.getInstance().execute(cmd.toString());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * This is a single PackageManager lookup, unlike the density search in getAppIcon; any failure
     * gives null.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            icon = pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            // ignore
        }
        return icon;
    }

    /**
     * False both for user apps and for packages that are not installed.
     */
    public static boolean isSystemPackage(Context context, String packageName) {
        boolean isSystemPackage = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            isSystemPackage = isSystemApp(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return isSystemPackage;
    }

    /**
     * Launches the package through its launcher intent. A package with no launcher activity yields
     * a null intent and therefore false. Otherwise the result is whatever IntentUtils.startSafely
     * returns, and any exception gives false.
     */
    public static boolean startPackage(String packageName) {
        Context context = App.appContext;
        boolean result = false;
        final boolean enabled = !isDisabled(App.appContext, packageName);
        App.logMessage(BatchFreezeBackend.TAG, "start enabled=" + enabled);
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                result = IntentUtils.startSafely(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final String[] systemSharedUids = {
            "android.uid.system", "android.uid.phone", "android.uid.shared", "android.uid.systemui",
    };
    public static final String[] rootPackages = {
            "eu.chainfire.supersu", "com.kingroot.kinguser",
            "com.noshufou.android.su", "com.noshufou.android.su.elite",
            "com.baidu.easyroot", "com.shuame.rootgenius",
            "com.qihoo.permmgr", "com.samsung.klmsagent",
    };

    static {
        // Both arrays must stay sorted for the binarySearch calls in filterPackages. New entries
        // may be added in any order, because this block sorts them when the class loads.
        Arrays.sort(systemSharedUids);
        Arrays.sort(rootPackages);
    }
}
