package me.dorvenor.airfrozen.main.service;

import common.util.IntentLogs;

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
		App.logMessage(TAG, IntentLogs.dump(intent));
		String action = (String) TaskerBundle.get(intent, "action");
		if (TextUtils.isEmpty(action)) {
			return;
		}

		FrozenService.start(new Intent(action).putExtra("source", "tasker"));
	}
}
