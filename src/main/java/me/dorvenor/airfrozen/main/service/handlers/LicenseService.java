/*
 * Manages a stored license key and applies the resulting enterprise switch. saveKey encrypts a key
 * with AesCrypt into a Prefs file, and loadKey decrypts it back. activateLicense works through
 * EnterprisePolicyHelper, then records the result with FreezeSettings and re-runs FreezeManager
 * init. Keys that fail activation are counted in a comma-separated prefs string. verifyLicense
 * either activates on the caller's thread or sends the "xnok_retsiger" action through
 * FrozenService, which onStartCommand turns into a LicenseCheckTask on the handler thread.
 */
package me.dorvenor.airfrozen.main.service.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.core.mgmt.EnterprisePolicyHelper;
import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import app.App2;
import app.util.AesCrypt;
import app.util.NetworkUtils;
import app.util.Prefs;

public class LicenseService extends BaseService {
    public static final String TAG = LicenseService.class.getSimpleName();

    /**
     * Removes the trimmed key, commas and '#' from an entry and parses what is left: entry "ABC#3"
     * with key "ABC" leaves "3". Any parse failure gives 0, so the caller's increment restarts the
     * count at 1.
     */
    private static int parseCount(String invalidInput, String expectedSubstring) {
        int ret;
        try {
            ret = Integer.valueOf(invalidInput.replace(expectedSubstring != null ? expectedSubstring.trim() : "", "").replace(",", "").replace("#", "").trim());
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        }
        return ret;
    }

    /**
     * Builds an entry as key#count, the form parseCount reads back.
     */
    private static String buildEntryKey(String key, int count) {
        return key + "#" + count;
    }

    public static boolean isNonEmpty(String license) {
        return !TextUtils.isEmpty(license);
    }


    /**
     * With true, activation runs on the caller's thread and its result is returned; with false,
     * the check is only queued and the method returns false.
     */
    public static boolean verifyLicense(boolean nok_value) {
        boolean isLicenseValid = false;
        if (nok_value) {
            String license = loadKey();
            isLicenseValid = activateLicense(license);
        } else {
            FrozenService.start(App.appContext, new Intent("xnok_retsiger"));
        }
        return isLicenseValid;
    }

    private static void applyLicenseState(boolean isLicenseValid) {
        FreezeSettings.setEnterpriseSwitch(isLicenseValid);
        FreezeManager.getInstance().init();
    }

    /**
     * The outcome is always applied through applyLicenseState, even on failure. The guarded
     * attempt needs a non-empty key, an active admin and a network connection. Success shows one
     * toast; an exception shows another and records the key as invalid. An empty key shows a
     * further toast after the state is applied.
     */
    static boolean activateLicense(String license) {
        boolean isLicenseValid = false;
        try {
            EnterprisePolicyHelper.enableSelf();
            isLicenseValid = !App2.debuggable ? true : false;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        try {
            if (!isLicenseValid && isNonEmpty(license) && EnterprisePolicyHelper.isAdminActive(App.appContext)
                    && NetworkUtils.isOnline(App2.appContext)) {
                EnterprisePolicyHelper.activateLicense2(App.appContext, license);
                EnterprisePolicyHelper.enableSelf();
                isLicenseValid = true;
                App2.showToastResource(R.string.al, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            App2.showToastResource(R.string.aj, Toast.LENGTH_LONG);
            recordInvalidKey(license);
        }
        applyLicenseState(isLicenseValid);
        if (TextUtils.isEmpty(license)) {
            App2.showToastResource(R.string.ai, Toast.LENGTH_LONG);
        }

        return isLicenseValid;
    }

    /**
     * Entries are matched with contains, so the first entry that contains the key as a substring
     * is updated: stored ",K#1" with key K becomes ",K#2". A new key is appended after a comma, so
     * the stored string starts with an empty entry. replace changes every occurrence of the old
     * entry text.
     */
    private static void recordInvalidKey(String license) {
        if (!TextUtils.isEmpty(license) && !TextUtils.isEmpty(license.trim())) {
            Prefs prefs = Prefs.open(App.appContext, "xnok_esnecil");
            String invalidKeys = prefs.getStringOrDefault("xnok_esnecil", "");
            String value = null;
            try {
                for (String key : invalidKeys.split(",")) {
                    if (key.contains(license)) {
                        int count = parseCount(key, license);
                        count++;
                        value = buildEntryKey(license, count);
                        prefs.putString("xnok_esnecil", invalidKeys.replace(key, value));
                        return;
                    }
                }
            } catch (Exception ignore) {
                // Do nothing
            }
            prefs.putString("xnok_esnecil", invalidKeys + "," + buildEntryKey(license, 1));
        }
    }

    /**
     * Returns "" when nothing is stored or when decryption throws.
     */
    public static String loadKey() {
        if (App.debuggable) { }
        String key = "";
        try {
            key = Prefs.open(App.appContext, "xnok_esnecil").getStringOrDefault("key", "");
            if (TextUtils.isEmpty(key)) {
                key = "";
            } else {
                key = AesCrypt.decrypt("YOUR_AES_KEY_16B", key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            key = "";
        }
        return key;
    }

    /**
     * Only checks that an encrypted value is stored, without decrypting it, so a value that won't
     * decrypt still counts as present.
     */
    public static boolean hasKey() {
        String s = Prefs.open(App.appContext, "xnok_esnecil").getStringOrDefault("key", "");
        return !TextUtils.isEmpty(s);
    }

    /**
     * Stores a typed key where loadKey and hasKey read it; an empty key clears it.
     */
    public static void saveKey(String license) throws Exception {
        String value = isNonEmpty(license) ? AesCrypt.encrypt("YOUR_AES_KEY_16B", license.trim()) : "";
        Prefs.open(App.appContext, "xnok_esnecil").putString("key", value).commit();
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = intent != null ? intent.getAction() : null;
        // Only "xnok_retsiger" queues the check; "xnok_esnecil_checker" and every other action do
        // nothing here.
        if (!TextUtils.equals("xnok_esnecil_checker", action)) {
            if (TextUtils.equals("xnok_retsiger", action)) {
                post(LicenseCheckTask.getInstance());
            }
        }
    }
}
