// Stand-in for the analytics SDK's agent (com.c.a.b_2), which no registry serves: accepts the
// app's settings, page and event calls and sends nothing anywhere.
package com.c.a;

import android.content.Context;

import java.util.Map;

public final class b_2 {

    private b_2() {
    }

    public static void a(boolean enabled) {
    }

    public static void a(long intervalMillis) {
    }

    public static void a(String id) {
    }

    public static void b(boolean debug) {
    }

    /** Page paused. */
    public static void a(Context context) {
    }

    /** Page resumed. */
    public static void b(Context context) {
    }

    public static void a(Context context, String event) {
    }

    public static void a(Context context, String event, String value) {
    }

    public static void a(Context context, String event, Map<String, String> attributes) {
    }

    public static void a(Context context, String event, Map<String, String> attributes, int value) {
    }
}
