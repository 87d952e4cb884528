/*
 * Abstract base for event trackers: subclasses implement the two track methods and read the
 * channel, version name and device id that the setters store. attach keeps the application context
 * of the context it is given.
 */
package app.tracking;

import android.content.Context;

public abstract class Tracker {
    protected String channel, versionName, deviceId;
    private Context context;

    public abstract void trackEvent(String event);
    public abstract void trackEventWithValue(String event, Object value);

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }
    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }
    public void setChannel(final String channel) {
        this.channel = channel;
    }
    public void setDeviceId(final  String deviceId) {
        this.deviceId = deviceId;
    }
}
