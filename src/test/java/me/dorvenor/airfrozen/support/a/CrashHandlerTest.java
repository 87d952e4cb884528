/*
 * Checks CrashHandler under Robolectric: it is built with the handler that crashes are passed on
 * to. Handling a crash must hand that same Throwable on and write a new stacktrace file containing
 * the message into the log directory. It must also prune the directory to the ten newest reports.
 * Eleven older reports with spaced modification times are made first, so twelve exist after the
 * crash and the two oldest, old0 and old1, must go. Pruning is awaited for up to ten seconds,
 * since it may finish after uncaughtException returns.
 */
package me.dorvenor.airfrozen.support.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void writesAStacktraceFileAndKeepsTheNewestTen() throws Exception {
        File dir = new File(LogDirectory.getLogDir());
        // Eleven older reports, old0 the oldest.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 11; i++) {
            File f = new File(dir, "old" + i + ".stacktrace");
            assertTrue(f.createNewFile());
            // Times are a second apart and all in the past: old0 is now minus 100000 ms and old10
            // is now minus 90000 ms, so the new report is always the newest and the age order is
            // clear even with second-level timestamps.
            f.setLastModified(now - 100000 + i * 1000);
        }
        // A one-element array, because the lambda can only capture effectively final locals but
        // may write into an array.
        Throwable[] passedOn = new Throwable[1];
        RuntimeException crash = new RuntimeException("crash for the test");

        new CrashHandler((t, e) -> passedOn[0] = e).uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn[0]);
        long end = System.currentTimeMillis() + 10000;
        while (dir.list(StacktraceFilter.getInstance()).length > 10) {
            if (System.currentTimeMillis() > end) fail("old reports not pruned");
            Thread.sleep(20);
        }
        File report = null;
        for (String name : dir.list(StacktraceFilter.getInstance())) {
            // The only name not starting with old is the new report; if none was written, report
            // stays null and the read below throws.
            if (!name.startsWith("old")) report = new File(dir, name);
        }
        assertTrue(new String(Files.readAllBytes(report.toPath())).contains("crash for the test"));
        assertFalse(new File(dir, "old0.stacktrace").exists() || new File(dir, "old1.stacktrace").exists());
        assertTrue(new File(dir, "old2.stacktrace").exists());
    }
}
