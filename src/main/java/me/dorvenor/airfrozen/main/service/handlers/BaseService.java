/*
 * Base for the handler modules. setContext must come first, and start must run before post,
 * postDelayed, removeCallbacks or onDestroy, because those use the handler that start creates on a
 * new HandlerThread named after the subclass. A subclass's posted work runs in order on that one
 * background thread.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class BaseService {
    protected Handler handler;
    protected Context context;

    public BaseService setContext(Context context) {
        this.context = context;
        return this;
    }

    public void start() {
        HandlerThread thread = new HandlerThread(getClass().getName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
        // Default empty implementation
    }

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void onDestroy() {
        // The thread start() made ends with the module.
        handler.getLooper().quitSafely();
    }

    /**
     * Clears every runnable and message queued on this module's handler, including delayed ones.
     */
    protected void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }
}
