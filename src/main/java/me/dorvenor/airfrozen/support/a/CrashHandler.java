/*
 * Uncaught-exception handler that writes each crash to its own file in the log directory, queues
 * cleanup of old reports, and then passes the crash on to the handler it wrapped. The stack trace
 * and time are captured before any file work, so a failing write loses only the file.
 */
package me.dorvenor.airfrozen.support.a;

import app.task.TaskExecutor;
import app.util.DeviceUtils;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.UUID;

import me.dorvenor.airfrozen.App;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        final Date crashDate = new Date();
        final StringWriter error = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(error);
        throwable.printStackTrace(printWriter);

        try {
            final String dir = LogDirectory.getLogDir();
            // Returning here still runs the finally block, so the wrapped handler is called.
            if (TextUtils.isEmpty(dir)) {
                return;
            }
            // A random UUID gives each crash a new file, and the .stacktrace suffix is what
            // StacktraceFilter selects for cleanup.
            final String path = dir + File.separator + UUID.randomUUID().toString() + ".stacktrace";
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(path))) {
                bufferedWriter.append(DeviceUtils.collectDeviceInfo(App.appContext));
                bufferedWriter.write("Date: " + crashDate + "\n");
                bufferedWriter.write("\n");
                bufferedWriter.write(error.toString());
                bufferedWriter.flush();
            }

            // Trimming down to the newest reports runs through TaskExecutor, after this file is
            // closed; any exception up to here is ignored.
            TaskExecutor.getInstance().execute(new CrashReporter.CleanupTask());
        } catch (Exception ignored) {
        } finally {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

}
