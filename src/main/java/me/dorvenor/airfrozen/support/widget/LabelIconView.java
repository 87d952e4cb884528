package me.dorvenor.airfrozen.support.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds an icon, label and resource id only; no drawing of its own.
 */
public final class LabelIconView extends View {
    Drawable icon;
    CharSequence label;
    int iconResId;
}
