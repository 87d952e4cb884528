/*
 * Holds string keys shared between the code that starts AdapterActivity and the activity itself;
 * the private constructor keeps it from being instantiated.
 */
package me.dorvenor.airfrozen.main.common;

/**
 * Actions and extras that AdapterActivity is started with.
 */
public final class ActionKeys {

    /**
     * Name of the extra; the ACTION_ strings below are its values.
     */
    public static final String EXTRA_ACTION = "me.dorvenor.airfrozen.extra.ACTION";

    /** Full-screen pattern lock that returns RESULT_OK once the right pattern is drawn. */
    public static final String ACTION_PATTERN_LOCK = "me.dorvenor.airfrozen.action.PATTERN_LOCK";

    /** Pattern setup. */
    public static final String ACTION_PATTERN = "me.dorvenor.airfrozen.action.PATTERN";

    /** The package name without dots of the build that hosts the plug-in's edit screen. */
    public static final String CONFIG_APP_ID = "medorvenorairfrozen";

    private ActionKeys() {
    }
}
