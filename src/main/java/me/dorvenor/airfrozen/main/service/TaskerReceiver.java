/*
 * Receives broadcasts, logs their extras, and forwards the "action" value read through
 * TaskerBundle to FrozenService as a new intent whose action is that value and whose "source"
 * extra is "tasker".
 */
package me.dorvenor.airfrozen.main.service;

import app.util.BundleUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.ui.tasker.TaskerBundle;

public class TaskerReceiver extends BroadcastReceiver {

	private static final String TAG = TaskerReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		App.logMessage(TAG, BundleUtils.bundleToString(intent.getExtras()));
		String action = (String) TaskerBundle.get(intent, "action");
		// TextUtils.isEmpty covers both a missing value and an empty string, so in either case no
		// service is started.
		if (TextUtils.isEmpty(action)) {
			return;
		}

		FrozenService.start(context, new Intent(action).putExtra("source", "tasker"));
	}
}
