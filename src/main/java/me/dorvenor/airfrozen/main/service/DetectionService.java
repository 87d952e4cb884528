/*
 * Forwards accessibility callbacks to FrozenService, encoding each kind (event, connection,
 * destruction) as an intent action passed through FrozenService.start with the application
 * context.
 */
package me.dorvenor.airfrozen.main.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * 检测正在运行的app
 */
public class DetectionService extends AccessibilityService {

    public DetectionService() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Intent intent = new Intent("airfrozen_accessibility_event");
        // AccessibilityEvent is Parcelable, so it travels as an extra under "event"; the receiver
        // must read that key.
        intent.putExtra("event", event);
        FrozenService.start(getApplicationContext(), intent);
    }

    @Override
    protected void onServiceConnected() {
        FrozenService.start(getApplicationContext(), new Intent("airfrozen_accessibility_connected"));
    }

    @Override
    public void onInterrupt() {}

    @Override
    public void onDestroy() {
        FrozenService.start(getApplicationContext(), new Intent("airfrozen_accessibility_destroy"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
