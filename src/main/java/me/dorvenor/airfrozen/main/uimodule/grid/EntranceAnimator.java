/*
 * Schedules the entrance animation through ViewObserverUtils with a PreDrawCallback instead of
 * running it at once. The one-argument overload passes no end action.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.ViewGroup;

import app.util.ViewObserverUtils;

/**
 * Entrance animation
 */
public class EntranceAnimator {

    /**
     * start entrance animation
     */
    public static void startEntrance(ViewGroup parent) {
        startEntrance(parent, null);
    }

    /**
     * start entrance animation
     */
    public static void startEntrance(ViewGroup parent, Runnable endAction) {
        ViewObserverUtils.addPreDrawCondition(parent, PreDrawCallback.create(parent, endAction));
    }

}
