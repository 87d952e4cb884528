package app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs through the su/pm stand-ins in stubs/bin (first on PATH for tests); they log to STUB_SHELL_LOG. */
@RunWith(RobolectricTestRunner.class)
public class ShellExecutorTest {

    private static String log() throws Exception {
        String path = System.getenv("STUB_SHELL_LOG");
        File file = new File(path != null ? path : "/tmp/stub-shell.log");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void runsTheLineAsRootAndWaitsForIt() throws Exception {
        String pkg = "app.shelltest.p" + System.nanoTime();
        int code = ShellExecutor.getInstance().execute("sleep 0.3; pm disable-user --user 0  \"" + pkg + "\"");
        assertEquals(0, code);
        assertTrue(log().contains("pm disable-user --user 0 " + pkg + "\n"));

        String refused = pkg + ".refused";
        assertNotEquals(0, ShellExecutor.getInstance().execute("pm disable-user --user10050  \"" + refused + "\""));
        assertFalse(log().contains(refused));
    }
}
