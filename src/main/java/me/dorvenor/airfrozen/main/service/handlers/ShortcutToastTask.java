/*
 * A single shared, stateless runnable that shows the long toast confirming a one-tap freeze.
 * ShortcutOneTapTask posts it through Dispatcher rather than running it on the handler thread that
 * does the freeze.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.widget.Toast;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;

final class ShortcutToastTask implements Runnable {
    private static final ShortcutToastTask INSTANCE = new ShortcutToastTask();

    private ShortcutToastTask() { }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        Toast.makeText(App.appContext, R.string.bu, Toast.LENGTH_LONG).show();
    }
}
