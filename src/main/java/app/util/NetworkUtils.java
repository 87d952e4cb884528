/*
 * Reports the active network's type, or -1 when there is no active or available network. Being
 * online means any type of zero or more.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import app.App2;

public class NetworkUtils {

  private static int[] typeSetA = {
      0,
      6,
      4
  };
  private static int[] typeSetB = {
      1,
      9,
      7
  };

  static {
    // Both arrays are sorted in place once, at class load.
    Arrays.sort(typeSetA);
    Arrays.sort(typeSetB);
  }

  /**
   * 获取网络连接类型
   * 
   */
  public static int getNetworkType(Context context) {
    ConnectivityManager cm = (ConnectivityManager) App2.getSystemServiceFrom(Context.CONNECTIVITY_SERVICE, context);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    return ni == null || !ni.isAvailable() ? -1 : ni.getType();
  }

  public static boolean isOnline(Context context) {
    return getNetworkType(context) >= 0;
  }

}
