/*
 * One shared update callback with no state. It shows a long toast when the check reports an update
 * and does nothing otherwise.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.widget.Toast;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.support.update.UpdateChecker;

final class UpdateToastCallback implements UpdateChecker.UpdateCallback {

    private static final UpdateToastCallback INSTANCE = new UpdateToastCallback();

    private UpdateToastCallback() {
    }

    public static UpdateChecker.UpdateCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(UpdateChecker.UpdateInfo updateInfo) {
        // A null result is treated the same as a result that reports no update.
        if (updateInfo != null && updateInfo.getHasUpdate()) {
            // use the application context
            Toast.makeText(App.appContext, R.string.as, Toast.LENGTH_LONG).show();
        }
    }
}
