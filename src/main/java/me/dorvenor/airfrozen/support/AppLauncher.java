/*
 * Static helpers that either hand a URL to IntentUtils inside a fixed app URL scheme, or ask
 * ForegroundApps whether a named package is installed and, on request, thaw it through the
 * FreezeManager singleton. The named wrappers only fix a package name or URL and default thaw to
 * true. Every method reports its outcome as a boolean instead of throwing.
 */
package me.dorvenor.airfrozen.support;

import app.util.ForegroundApps;
import app.util.IntentUtils;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

import me.dorvenor.airfrozen.main.core.FreezeManager;

public class AppLauncher {

    /**
     * Checked exception that keeps its message both in the superclass and in its own private
     * field.
     */
    public static class LauncherException extends Exception {

        private final String message;

        public LauncherException(String msg) {
            super(msg);
            message = msg;
        }

    }

    public static boolean openAlipayDonate(Context context) {
        return openAppUrl(context, "https://qr.alipay.com/DONATION_CODE_PLACEHOLDER");
    }

    /**
     * Returns true only when IntentUtils.openUrl returns without throwing; a thrown exception is
     * printed and the result stays false.
     */
    public static boolean openAppUrl(Context context, String url) {
        boolean launched = false;
        try {
            // The whole url is percent-encoded as UTF-8 so it can sit as one query value after
            // qrcode=; if encoding throws, the raw url is used as is.
            url = URLEncoder.encode(url, "utf-8");
        } catch (Exception ex) {
        }
        try {
            final String schema = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=";
            // The suffix ends with the current time in milliseconds, so two calls build different
            // strings.
            final String dest = "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
            IntentUtils.openUrl(context, schema + url + dest, false);
            launched = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return launched;
    }

    /**
     * Returns whether the package is installed; it does not start it. With thaw set, an installed
     * package is also thawed. A null context or empty name returns false.
     */
    public static final boolean openApp(Context context, String packageName, boolean thaw) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            // The assignment inside the condition is what becomes the return value, and a false
            // result skips the thaw.
            if (installed = ForegroundApps.isPackageInstalled(context, packageName)) {
                if (thaw) {
                    FreezeManager.getInstance().unfreeze(packageName);
                }
            }
        }
        return installed;
    }

    public static final boolean openAlipay(Context context, boolean thaw) {
        return openApp(context, "com.eg.android.AlipayGphone", thaw);
    }

    public static final boolean openAlipayDefault(Context context) {
        return openAlipay(context, true);
    }

    public static final boolean openWeibo(Context context, boolean thaw) {
        return openApp(context, "com.sina.weibo", thaw);
    }

    public static final boolean openWeiboDefault(Context context) {
        return openWeibo(context, true);
    }

}
