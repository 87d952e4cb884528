// Stand-in for the Samsung Knox device SDK (android.app.enterprise.license), which no registry
// serves: stands for Samsung's licence server, which cannot be reached from here, so it refuses
// every key.
package android.app.enterprise.license;

import android.content.Context;

public class EnterpriseLicenseManager {

    private EnterpriseLicenseManager() {
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager();
    }

    /**
     * Always refused: the caller takes a call that returns as an activated licence.
     */
    public void activateLicense(String key, String packageName) {
        // Knox reports the activation result by broadcast; this stub always throws instead.
        throw new SecurityException("licence refused: " + packageName);
    }
}
