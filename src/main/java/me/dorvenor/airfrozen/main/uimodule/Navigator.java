/*
 * Static helpers that build intents and start them through IntentUtils: the Launcher trampoline,
 * the system uninstall screen for a package, and the market details page for this app.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util.IntentUtils;

public class Navigator {

    public static void startLauncher(Context context, Bundle bundle) {
        Intent it = new Intent();
        // A null bundle just means the intent carries no extras.
        if (bundle != null)
            it.putExtras(bundle);

        it.setClass(context, Launcher.class);
        IntentUtils.startActivity(context, it);
    }

    public static void uninstallPackage(Context context, String pkgName) {
        Intent uninstall = new Intent(Intent.ACTION_DELETE);
        uninstall.setData(Uri.parse("package:" + pkgName));
        IntentUtils.startActivity(context, uninstall);
    }

    public static void rateApp(Context context) {
        String url = "market://details?id=" + context.getPackageName();
        IntentUtils.openUrl(context, url);
    }

}
