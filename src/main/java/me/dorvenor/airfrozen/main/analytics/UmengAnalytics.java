/*
 * Tracker implementation that forwards app events to an analytics library. attach configures the
 * library with the application context, a key, the channel, the device id and the debug flag. The
 * track methods report events and swallow any exception, so analytics failures never reach
 * callers.
 */
package me.dorvenor.airfrozen.main.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.tracking.Tracker;

import com.c.a.a_2;
import com.c.a.b_2;

import java.util.HashMap;
import java.util.Map;

import me.dorvenor.airfrozen.App;

public class UmengAnalytics extends Tracker {

    @Override
    public void attach(Context context) {
        super.attach(context);
        // channel and deviceId are fields inherited from Tracker, read after super.attach has run.
        a_2.a(context.getApplicationContext(), "YOUR_APP_KEY");
        a_2.a(channel);
        b_2.a(true);
        b_2.a(5000L);
        b_2.a(deviceId);
        b_2.b(App.debuggable);
    }

    @Override
    public void trackEvent(String event) {
        try {
            b_2.a(App.appContext, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackEventWithValue(String event, Object value) {
        // Null values and values whose string form is empty are dropped. A Map is copied into a
        // HashMap of string attributes, an Integer is sent as a numeric value with no attributes,
        // and anything else is sent as its string form.
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            try {
                if (value instanceof Map) {
                    HashMap<String, String> attributes = new HashMap<>(((Map<String, String>) value));
                    b_2.a(App.appContext, event, attributes);
                } else if (value instanceof Integer) {
                    b_2.a(App.appContext, event, null, (int) value);
                } else {
                    b_2.a(App.appContext, event, String.valueOf(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
