/*
 * Forwards the received intent unchanged to FrozenService.start and does no work of its own in
 * onReceive.
 */
package me.dorvenor.airfrozen.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands PACKAGE_ADDED (with its package: data) to FrozenService, where PackageAddedService reads it.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		FrozenService.start(context, intent);
	}
}
