/*
 * Initializes ActiveAndroid, passing the application context rather than the given context.
 */
package me.dorvenor.airfrozen.main.c;

import android.content.Context;

import com.activeandroid.ActiveAndroid;

public class DatabaseInitializer {

    public static void init(Context context) {
        ActiveAndroid.initialize(context.getApplicationContext());
    }
}
