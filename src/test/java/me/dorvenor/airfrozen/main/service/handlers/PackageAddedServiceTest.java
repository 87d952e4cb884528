/*
 * Tests that, with the auto-add setting on, a package-added broadcast for a newly installed app
 * puts the app in the freeze list and asks the launcher for a shortcut to it. The package is
 * installed in the fake package manager. The broadcast's receiver is found through
 * queryBroadcastReceivers, as the system would find it, and its onReceive is called directly.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.service.ServiceHarness;

/** Job 5: a newly installed app joins the list and gets a shortcut. */
@RunWith(RobolectricTestRunner.class)
public class PackageAddedServiceTest {

    private static final String NEW = "org.example.added.app";

    @Test
    public void aNewAppIsListedAndGetsAShortcut() throws Exception {
        ServiceHarness h = new ServiceHarness();
        PreferenceManager.getDefaultSharedPreferences(h.app).edit()
                .putBoolean(h.app.getString(R.string.key_auto_add_new_apps), true).commit();
        PackageInfo info = new PackageInfo();
        info.packageName = NEW;
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NEW;
        info.applicationInfo.nonLocalizedLabel = "New app";
        shadowOf(h.app.getPackageManager()).installPackage(info);

        // The system hands the broadcast to the receiver the manifest declares for it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NEW));
        List<ResolveInfo> receivers = h.app.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one receiver must match package-added with a package: data URI. It is then
        // created from its declared class name, so the receiver under test is the one the manifest
        // names.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(h.app, added);
        h.awaitStarted();
        ServiceHarness.waitFor(() -> ServiceHarness.isListed(NEW));
        // The shortcut broadcast is recognised by the launcher's install-shortcut action together
        // with an inner intent whose pkg extra names the new package.
        ServiceHarness.waitFor(() -> shadowOf(h.app).getBroadcastIntents().stream().anyMatch(i ->
                "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())
                        && NEW.equals(((Intent) i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("pkg"))));
    }
}
