/*
 * Trampoline activity that starts Main in a fresh task and finishes at once. It copies the
 * incoming intent's extras onto the new intent. It adds the incoming intent's flags only when an
 * extra named "flags" is present. It also honours the exclude-from-recents setting and counts the
 * app start.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.dorvenor.airfrozen.main.MainUtils;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.HostActivity;

public class Launcher extends HostActivity {

    private void launchMainActivity(Context context) {
        Intent launchIntent = new Intent(context, Main.class);
        // NEW_TASK together with CLEAR_TASK clears any task Main already runs in, so Main starts
        // as the root of a new task each time.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        if (FreezeSettings.isExcludeFromRecents()) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        // Pass the extras (and, if asked, the flags) of the incoming intent on to Main
        Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            if (incomingIntent.getExtras() != null)
                launchIntent.putExtras(incomingIntent.getExtras());

            // Only the presence of the extra matters, not its value; the flags added are the
            // incoming intent's own flags.
            if (incomingIntent.hasExtra("flags"))
                launchIntent.addFlags(incomingIntent.getFlags());
        }

        context.startActivity(launchIntent);

        MainUtils.countAppStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchMainActivity(this);
        // Finishing right after the start keeps Launcher off the back stack.
        finish();
    }

}
