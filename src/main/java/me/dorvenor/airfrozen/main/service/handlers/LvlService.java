/*
 * Runs a license check through a class loaded by name with reflection when the "action_gp_lvl"
 * action arrives. The checker is built with a Handler on the main looper. When it sends a message,
 * what == 1 is logged as allowed, and any message then stops the checker through a reflected
 * "stop" call. Failures to load or stop are logged and otherwise ignored.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import me.dorvenor.airfrozen.App;
import app.App2;
import app.util.Reflect;

public class LvlService extends BaseService {
    private static final String TAG = LvlService.class.getSimpleName();
    /**
     * Typed as Object because its class is known only through reflection. It stays null if loading
     * failed, and then stopping does nothing.
     */
    private Object checker;

    private final Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message reads as what 0 and code 0, which is not allowed, but the checker is
            // still stopped.
            int a1 = msg != null ? msg.what : 0;
            int a2 = msg != null ? msg.arg1 : 0;
            if (a1 == 1) {
                onLicenseAllowed();
            }
            stopLicenseChecker(a1, a2);
        }
    };

    private void stopLicenseChecker(int what, int code) {
        if (checker != null) {
            try {
                App.logMessage(TAG, "stopLvl" + "   what=" + what +"   code=" + code);
                Reflect.invokeMethod(checker, "stop", new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
                App.logMessage(TAG, "stopLvl" + "   " + e);
            }
        }
    }

    private void startChecker() {
        try {
            ClassLoader classLoader = App2.class.getClassLoader();
            String className = "" + "me" + "" + "." + "" + "dorvenor" + "" + "." + "" + "pub" + "" + "." + "" + "google" + "" + "." + "" + "lvl" + "" + "." + "" + "GpLicenseChecker";
            // The class must offer a (Context, Handler) constructor. Its static initializers don't
            // run at lookup, only once it is instantiated.
            Class<?> aClass = Class.forName(className, false, classLoader);
            checker = aClass.getConstructor(Context.class, Handler.class).newInstance(App2.appContext, handler2);
            App.logMessage(TAG, "doLvl" + "   checking");
        } catch (Exception e) {
            e.printStackTrace();
            App.logMessage(TAG, "doLvl" + "   " + e);
        }
    }

    private void onLicenseAllowed() {
        App.logMessage(TAG, "onAllow");
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = intent != null ? intent.getAction() : null;
        if (TextUtils.equals("action_gp_lvl", action)) {
            post(LvlCheckTask.create(this));
        }
    }

    void startChecking() {
        startChecker();
    }
}
