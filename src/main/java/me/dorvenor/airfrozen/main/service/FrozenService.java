/*
 * Runs a fixed set of BaseService modules inside one long-lived Android service. onCreate builds
 * each module by reflection, gives it this service as context and starts it. Every later start
 * command goes to all modules in list order, and onDestroy tells each one to stop. Other
 * components reach it through start, which turns their intent into an explicit one.
 */
package me.dorvenor.airfrozen.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import me.dorvenor.airfrozen.main.service.handlers.AccessibilityEventService;
import me.dorvenor.airfrozen.main.service.handlers.BaseService;
import me.dorvenor.airfrozen.main.service.handlers.FreezeOnLockService;
import me.dorvenor.airfrozen.main.service.handlers.LicenseService;
import me.dorvenor.airfrozen.main.service.handlers.LvlService;
import me.dorvenor.airfrozen.main.service.handlers.PackageAddedService;
import me.dorvenor.airfrozen.main.service.handlers.ShortcutService;

public class FrozenService extends Service {

	/**
	 * Each class needs a no-argument constructor that newInstance can call. The array order is the
	 * order in which modules start and receive commands.
	 */
	private final Class<? extends BaseService>[] moduleClasses = new Class[] {FreezeOnLockService.class,
			ShortcutService.class, PackageAddedService.class, AccessibilityEventService.class, LicenseService.class,
			LvlService.class};
	private final List<BaseService> modules = new ArrayList<>(moduleClasses.length);

	private void startModules() {
		for (Class<? extends BaseService> c : moduleClasses) {
			try {
				BaseService s = c.newInstance().setContext(this);
				// The module is added before start, so a module whose start throws stays in the
				// list and still receives commands and onDestroy.
				modules.add(s);
				s.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the extras, action and data of src onto an explicit intent. A null src starts the
	 * service with no action.
	 */
	public static void start(Context context, Intent src) {
		final Intent res = new Intent();
		res.setClass(context, FrozenService.class);
		if (src != null) {
			res.putExtras(src);
			res.setAction(src.getAction());
			res.setData(src.getData());
		}
		context.startService(res);
	}

	private void dispatchStartCommand(Intent intent, int flags, int startId) {
		for (BaseService s : modules) {
			// Exceptions are swallowed per module, so one failing module does not stop the others
			// from seeing the intent.
			try {
				s.onStartCommand(intent, flags, startId);
			} catch (Exception ignored) {
			}
		}
	}

	private void stopModules() {
		for (BaseService s : modules) {
			try {
				s.onDestroy();
			} catch (Exception ignored) {
			}
		}
	}

	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
		startModules();
	}

	@Override public void onDestroy() {
		stopModules();
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		dispatchStartCommand(intent, flags, startId);
		// START_STICKY lets the system recreate the service after it is killed, and the modules
		// may then receive a null intent.
		return START_STICKY;
	}

}
