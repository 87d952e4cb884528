// Stand-in for the Google Play licensing checker (the Play Store's licence service), which no
// registry serves and which cannot be reached from here: it refuses every check.
package me.dorvenor.pub.google.lvl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class GpLicenseChecker {

    /** Message what of a refused check; 1 would mean allowed, which this stand-in never sends. */
    public static final int WHAT_DONT_ALLOW = 0;
    /** Refusal reason in arg1: the Play licensing code for "not licensed". */
    public static final int REASON_NOT_LICENSED = 0x0231;

    private Handler handler;

    /**
     * Starts the check; its result is posted to handler as a refusal.
     */
    public GpLicenseChecker(Context context, Handler handler) {
        this.handler = handler;
        Message msg = handler.obtainMessage(WHAT_DONT_ALLOW, REASON_NOT_LICENSED, 0);
        handler.sendMessage(msg);
    }

    /**
     * Ends the check; a refusal not yet delivered is dropped.
     */
    public synchronized void stop() {
        if (handler != null) {
            handler.removeMessages(WHAT_DONT_ALLOW);
            handler = null;
        }
    }
}
