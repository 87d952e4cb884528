/*
 * A plain View holding package-visible icon, label and icon resource id fields, with no drawing of
 * its own.
 */
package me.dorvenor.airfrozen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class LabelIconView extends View {
    public LabelIconView(Context context) {
        super(context);
    }

    Drawable icon;
    CharSequence label;
    int iconResId;
}
