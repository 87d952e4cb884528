/*
 * Creates AlertDialog builders. Above Honeycomb they use the themed constructor with the device
 * default light theme; otherwise the plain constructor is used and the theme argument is dropped.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public final class DialogUtils {

    @SuppressLint("NewApi")
    public static final AlertDialog.Builder createBuilderWithTheme(int theme, Context context) {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
    }

    public static final AlertDialog.Builder createBuilder(Context ctx) {
        // The device default light theme where the themed constructor exists.
        return createBuilderWithTheme(AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, ctx);
    }

    /**
     * OK and Cancel share one listener, which must tell them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE). show() both creates and displays the dialog it
     * returns.
     */
    public final static Dialog showConfirmDialog(Context ctx, CharSequence msg,
                                          DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = createDefaultBuilder(ctx);
        builder.setMessage(msg);
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.setPositiveButton(android.R.string.ok, listener);
        return builder.show();
    }

    @SuppressLint("NewApi")
    public final static AlertDialog.Builder createDefaultBuilder(Context ctx) {
        // Passes 0 on older levels, though createBuilderWithTheme ignores the theme there anyway.
        return createBuilderWithTheme(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : 0, ctx);
    }
}
