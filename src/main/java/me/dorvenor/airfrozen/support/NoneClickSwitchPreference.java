/*
 * SwitchPreference that makes every Switch inside its bound row non-clickable, so the switch
 * itself no longer takes taps. When DeviceUtils.isLollipop() is true, the views are left
 * unchanged.
 */
package me.dorvenor.airfrozen.support;

import app.util.DeviceUtils;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

public class NoneClickSwitchPreference extends SwitchPreference {

    public NoneClickSwitchPreference(Context ctx) {
        super(ctx, null);
    }

    public NoneClickSwitchPreference(Context ctx, AttributeSet set) {
        super(ctx, set);
    }

    public NoneClickSwitchPreference(Context ctx, AttributeSet set, int defStyle) {
        super(ctx, set, defStyle);
    }

    public static void disableSwitchClicks(ViewGroup vg) {
        if (DeviceUtils.isLollipop()) {
            return;
        }
        // A null group gives -1 and an empty one gives 0; both skip the loop.
        final int childCount = vg != null ? vg.getChildCount() : -1;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View child = vg.getChildAt(i);
                if (child instanceof ViewGroup) {
                    // Nested groups are searched depth-first, so a Switch at any depth is reached.
                    disableSwitchClicks((ViewGroup) child);
                } else if (child instanceof Switch) {
                    child.setClickable(false);
                }
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        // Runs before super binds the row, and assumes the row view is a ViewGroup.
        disableSwitchClicks((ViewGroup) view);
        super.onBindView(view);
    }
}
