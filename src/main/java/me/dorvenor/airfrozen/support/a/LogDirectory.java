/*
 * Builds the crash log path as a log folder under the app's external files directory.
 */
package me.dorvenor.airfrozen.support.a;

import java.io.File;

import me.dorvenor.airfrozen.App;

class LogDirectory {

    static String getLogDir() {
        final String dir = getBaseDir() + File.separator + "log";
        if (!new File(dir).exists()) {
            // A failure of mkdirs() is ignored, so the returned path may not exist.
            new File(dir).mkdirs();
        }
        return dir;
    }

    private static String getBaseDir() {
        File dir = App.appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; a fixed path built
        // from the package name is used instead.
        if (dir == null) {
            dir = new File("/sdcard/Android/data/" + App.appContext.getPackageName() + "/files");
        }
        return dir.getAbsolutePath();
    }

}
