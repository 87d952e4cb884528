/*
 * Holds the Locale plug-in extra keys and a reader for single values inside the plug-in bundle
 * that tolerates null.
 */
package me.dorvenor.airfrozen.main.ui.tasker;

import android.content.Intent;
import android.os.Bundle;

/**
 * The settings bundle that a Locale/Tasker host keeps for the plug-in and hands back with each
 * fire and edit intent.
 */
public final class TaskerBundle {

    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";

    /**
     * The value under key in the intent's plug-in bundle, or null when there is none.
     */
    public static Object get(Intent intent, String key) {
        // A null intent, an intent without the bundle and a bundle without the key all give null,
        // so a caller cannot tell these cases apart.
        Bundle bundle = intent != null ? intent.getBundleExtra(EXTRA_BUNDLE) : null;
        return bundle != null ? bundle.get(key) : null;
    }

    private TaskerBundle() {
    }
}
