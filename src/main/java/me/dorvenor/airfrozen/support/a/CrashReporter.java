/*
 * Installs CrashHandler as the default handler and keeps the report folder down to the ten newest
 * .stacktrace files. The listing is turned into full paths and sorted newest first, so deletion
 * only has to drop everything from index ten on.
 */
package me.dorvenor.airfrozen.support.a;

import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;

public class CrashReporter {

    public static void installHandler() {
        final Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // An existing CrashHandler is left alone, so repeated calls never wrap one CrashHandler in
        // another.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    private static String[] listReportFiles() {
        String dir = LogDirectory.getLogDir();
        String[] list;
        if (TextUtils.isEmpty(dir)) {
            list = new String[0];
        } else {
            list = new File(dir).list(StacktraceFilter.getInstance());
            // list() gives null when the directory cannot be read
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // Full paths are needed because FileAgeComparator builds File objects from
                    // these strings.
                    list[i] = dir + File.separator + list[i];
                }
                Arrays.sort(list, FileAgeComparator.getInstance());
            }
        }
        return list;
    }

    private static void deleteOldReports() {
        final int KEEPS = 10;
        final String[] reports = listReportFiles();
        if (reports != null) {
            final int total = reports.length;
            if (total > KEEPS) {
                // With 13 reports sorted newest first, indices 10 to 12, the three oldest, are
                // deleted; the results of delete() are ignored.
                for (int i = KEEPS; i < total; ++i) {
                    new File(reports[i]).delete();
                }
            }
        }
    }

    public static class CleanupTask implements Runnable {

        @Override
        public void run() {
            deleteOldReports();
        }
    }

}
