/*
 * Entry point for shortcuts that forwards the launching intent to FrozenService, changing only its
 * target class. An intent with action SHORT_CUT waits behind the pattern lock when that lock is
 * enabled. Any other intent, or any intent when the lock is off, starts the service at once. Both
 * the handle path and the exit path finish the activity.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.content.Intent;
import android.os.Bundle;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.main.uimodule.grid.PatternLockGate;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.HostActivity;

public class ShortcutHandleActivity extends HostActivity {

    private void startFrozenService() {
        // Finish is called before the start; getIntent still returns the intent, and a null intent
        // just finishes.
        finish();
        final Intent intent = getIntent();
        if (intent != null) {
            // Retargeting the same intent keeps its action and extras for the service.
            intent.setClass(this, FrozenService.class);
            startService(intent);
        }
    }

    void handleShortcutIntent() {
        startFrozenService();
    }

    void exitShortcut() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && "SHORT_CUT".equals(intent.getAction())
                && FreezeSettings.isPatternLockEnabled()) {
            setContentView(R.layout.b);
            PatternLockGate.requireUnlock(this, ShortcutUnlockCallback.create(this), ShortcutCancelCallback.create(this));
        } else {
            startFrozenService();
        }
    }

}
