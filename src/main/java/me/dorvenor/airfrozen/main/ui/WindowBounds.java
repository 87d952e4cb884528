/*
 * Turns a rectangle into activity start options that ask for the new window to open over that
 * area.
 */
package me.dorvenor.airfrozen.main.ui;

import android.app.ActivityOptions;
import android.graphics.Rect;
import android.os.Bundle;

public final class WindowBounds {

    /**
     * Start options that open the new window over the given bounds.
     */
    public static Bundle toOptions(Rect bounds) {
        // setLaunchBounds exists from API level 24 and returns the same options object, which is
        // why the calls can be chained.
        return ActivityOptions.makeBasic().setLaunchBounds(bounds).toBundle();
    }

    private WindowBounds() {
    }
}
