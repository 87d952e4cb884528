package app.tracking;

import android.content.Context;

/**
 * Holds caller-set ids for subclasses that send events. None of the ids are checked.
 */
public abstract class Tracker {
    protected String sessionId, userId, appKey;
    private Context context;

    public abstract void trackEvent(String event);
    public abstract void trackEventWithValue(String event, Object value);

    public void attach(Context context) {
        // Keeps the application context, so no passed-in Activity is retained.
        this.context = context.getApplicationContext();
    }
    public void setUserId(final String userId) {
        this.userId = userId;
    }
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }
    public void setAppKey(final  String appKey) {
        this.appKey = appKey;
    }
}
