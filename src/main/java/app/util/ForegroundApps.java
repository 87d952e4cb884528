/*
 * Works out which app package is in the foreground, and answers whether a package is installed or
 * has a launcher entry. The foreground lookup tries three sources in turn. First comes the most
 * recently used package from usage stats over the last minute. Next is the first foreground
 * process in the running process list. Last is the top activity of the newest running task. Any
 * exception along the way makes it return null.
 */
package app.util;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class ForegroundApps {

  /**
   * 获取顶部Activity的包名
   * 
   */
  @SuppressWarnings("deprecation")
  public static String getForegroundPackage(Context context) {
    String appPkg = null;
    try {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        appPkg = getRecentForegroundPackage(context);
        if (!TextUtils.isEmpty(appPkg)) {
          return appPkg;
        }
      }

      // Reached only when usage stats gave nothing; takes the first foreground entry of the
      // running process list.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : running) {
          if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
              && !TextUtils.isEmpty(info.processName)) {
            return info.processName;
          }
        }
      }

      // Last resort when both earlier sources gave nothing; an empty task list throws and ends in
      // the catch, giving null.
      ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
      appPkg = componentInfo.getPackageName();
    }
    catch (Exception e) {
      e.printStackTrace();
      appPkg = null;
    }

    return appPkg;
  }

  /**
   * 判断某个包名是否存在
   * 
   */
  public static boolean isPackageInstalled(Context context, String pkgName) {
    boolean installed = false;
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
      // A package the manager does not know throws, which leaves installed false.
      installed = info != null;
    }
    catch (Throwable e) {
    }
    return installed;
  }

  /**
   * 获取最近一段时间的前台应用
   * 
   */
  public static String getRecentForegroundPackage(Context context) {
    // Needs Lollipop or later and the usage stats permission; without either it returns null.
    if (!DeviceUtils.isLollipop()) {
      return null;
    }
    if (!DeviceUtils.hasUsageStatsPermission(context)) {
      return null;
    }
    long now = System.currentTimeMillis();
    long delay = TimeUnit.MINUTES.toMillis(1);
    List<UsageStats> usageStatsList;
    try {
      UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
      // Asks for stats between one minute ago and now.
      usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now -
          delay, now);
      if (CollectionUtils.isEmpty(usageStatsList)) {
        return null;
      }

      // Keyed by last-used time, so lastKey is the most recent: with entries used at 1000 and
      // 2000, the second one's package is returned. Entries with equal times keep the one seen
      // last.
      SortedMap<Long, UsageStats> byLastUsed = new TreeMap<Long, UsageStats>();
      for (UsageStats usageStats : usageStatsList) {
        byLastUsed.put(usageStats.getLastTimeUsed(), usageStats);
      }

      return byLastUsed.get(byLastUsed.lastKey()).getPackageName();
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 判断某个包名的启动入口是否属于LAUNCHER类别
   * 
   */
  public static boolean isLauncherPackage(Context context, String pkgName) {
    Intent intent;
    Set<String> categorySet;

    boolean launcher = false;
    try {
      intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
      categorySet = intent != null ? intent.getCategories() : null;
      // True only when the package has a launch intent whose categories include LAUNCHER; a null
      // intent or category set gives false.
      launcher = categorySet != null && categorySet.contains(Intent.CATEGORY_LAUNCHER);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return launcher;
  }

}
