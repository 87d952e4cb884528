/*
 * Tests that licence checks end in refusal. A saved key with an active device admin is checked;
 * the refusal count stored beside the key grows and the enterprise switch is turned off. A check
 * started through FrozenService with action_gp_lvl must log a stopLvl message with what=0 and no
 * onAllow message.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.App2;
import app.util.Prefs;
import me.dorvenor.airfrozen.main.core.mgmt.MDeviceAdminReceiver;
import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.main.service.ServiceHarness;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;

/** Job 6: the licence checks stay in force; their stand-ins refuse. */
@RunWith(RobolectricTestRunner.class)
public class LicenseServiceTest {

    @Test
    public void aRefusedKnoxKeyIsCountedAndTheEnterpriseSwitchGoesOff() throws Exception {
        ServiceHarness h = new ServiceHarness();
        // A saved key, an active device admin and the enterprise switch on together form the state
        // the refused check has to undo.
        LicenseService.saveKey("KEY-1");
        shadowOf((DevicePolicyManager) h.app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(h.app, MDeviceAdminReceiver.class));
        FreezeSettings.setEnterpriseSwitch(true);
        Prefs prefs = Prefs.open(h.app, "xnok_esnecil");

        // The call with false is followed by waiting on the harness and on the switch. The call
        // with true is asserted on its return value.
        LicenseService.verifyLicense(false);
        h.awaitStarted();
        ServiceHarness.waitFor(() -> !FreezeSettings.isEnterpriseSwitch());
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value holds the key with its refusal count after '#': the first refusal gives
        // ',KEY-1#1' and the second call below gives ',KEY-1#2'.
        assertEquals(",KEY-1#1", prefs.getStringOrDefault("xnok_esnecil", ""));

        assertFalse(LicenseService.verifyLicense(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(",KEY-1#2", prefs.getStringOrDefault("xnok_esnecil", ""));
        assertFalse(FreezeSettings.isEnterpriseSwitch());
    }

    @Test
    public void thePlayLicenceCheckIsRefusedAndLogged() {
        // debuggable is a static flag, so it is reset in finally and cannot leak into later tests
        // in the same process.
        App2.debuggable = true;
        try {
            ServiceHarness h = new ServiceHarness();
            FrozenService.start(h.app, new Intent("action_gp_lvl"));
            h.deliver();
            ServiceHarness.waitFor(() -> logged().stream().anyMatch(m -> m.startsWith("stopLvl")));
            List<String> log = logged();
            assertTrue(log.toString(), log.stream().anyMatch(m -> m.startsWith("stopLvl   what=0")));
            assertFalse(log.stream().anyMatch(m -> m.startsWith("onAllow")));
        } finally {
            App2.debuggable = false;
        }
    }

    /**
     * Collects the message text of every log entry tagged with LvlService's simple class name.
     */
    private static List<String> logged() {
        return ShadowLog.getLogsForTag(LvlService.class.getSimpleName()).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
