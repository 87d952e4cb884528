/*
 * Builds and sends the launcher install-shortcut broadcast for a label, a target intent and an
 * optional icon; whether a shortcut appears is up to the launcher that receives it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutUtils
{

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Asks the launcher to add a home-screen shortcut with the label, the intent it starts and
     * the icon. The icon is copied, so the caller may recycle it once this returns.
     */
    @SuppressWarnings("deprecation")
    public static void addShortcut(Context context, String label, Intent target, Bitmap icon)
    {
	// The EXTRA_SHORTCUT_* keys are deprecated in the platform, which is why the method suppresses
	// deprecation warnings.
	Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
	install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
	install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
	// A null or recycled icon is left out, so the broadcast then carries only the name and the
	// intent.
	if (icon != null && !icon.isRecycled())
	{
	    install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon.copy(Bitmap.Config.ARGB_8888, false));
	}
	install.putExtra("duplicate", false);
	context.sendBroadcast(install);
    }

}
