/*
 * Listens for window-state changes and forwards them, debounced, to FrozenService on a private
 * background thread. One reusable EventTask holds the latest event's type, class and package. Each
 * new event cancels the pending post and reschedules it. Connect and destroy are reported to
 * FrozenService as their own actions.
 */
package me.dorvenor.airfrozen.main.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.accessibility.AccessibilityEvent;

import me.dorvenor.airfrozen.App;

public class SysAccessibilityService extends AccessibilityService {

	private final String tag = SysAccessibilityService.class.getSimpleName();

	private final Handler handler;

	private final EventTask eventTask = new EventTask();

	public SysAccessibilityService() {
		// The HandlerThread is started in the constructor so every delayed task runs off the main
		// thread; onDestroy quits its looper.
		HandlerThread hdt = new HandlerThread(SysAccessibilityService.class.getName());
		hdt.start();
		handler = new Handler(hdt.getLooper());
	}

	@Override public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			// only the last window change within the delay is forwarded
			handler.removeCallbacks(eventTask);
			// For example, with changes at 0 ms and 40 ms, the first post is removed and the task
			// runs once, near 100 ms, with the second event's data.
			handler.postDelayed(eventTask.update(event.getEventType(), event.getClassName(), event.getPackageName()),
					60L);
		}
	}

	@Override public void onInterrupt() {
	}

	@Override protected void onServiceConnected() {
		FrozenService.start(getApplicationContext(), new Intent("airfrozen_accessibility_connected"));
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override public void onDestroy() {
		// quitSafely drops tasks scheduled for later, so an event still waiting out its 60 ms
		// delay is not forwarded.
		handler.getLooper().quitSafely();
		FrozenService.start(getApplicationContext(), new Intent("airfrozen_accessibility_destroy"));
	}

	private final class EventTask implements Runnable {

		int type;
		CharSequence className, packageName;

		SysAccessibilityService.EventTask update(int type, CharSequence className, CharSequence packageName) {
			this.type = type;
			this.className = className;
			this.packageName = packageName;
			return this;
		}

		@Override public void run() {
			App.logMessage(tag, "run " + packageName + "/" + className);

			FrozenService.start(getApplicationContext(), new Intent("airfrozen_accessibility_event")
					.putExtra("ex_type", type)
					.putExtra("ex_class", String.valueOf(className))
					.putExtra("ex_pkg", String.valueOf(packageName)));
		}

	}

}
