/*
 * Runs a command line as root through su and returns its exit code, logging the merged output when
 * the code is non-zero. There is one lazily created instance, and execute is synchronized, so a
 * long command makes every other caller wait.
 */
package app.shell;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs command lines in a root shell ({@code su -c LINE}), one at a time, each to its end.
 */
public class ShellExecutor
{

    private static final String TAG = "ShellExecutor";
    private static ShellExecutor instance;

    private ShellExecutor()
    {
    }

    public static synchronized ShellExecutor getInstance()
    {
	if (instance == null)
	{
	    instance = new ShellExecutor();
	}
	return instance;
    }

    /**
     * Runs the line as root and waits until it has finished. Returns the shell's exit code, or -1
     * when the root shell could not be run.
     */
    public synchronized int execute(String line)
    {
	Process process = null;
	try
	{
	    process = new ProcessBuilder("su", "-c", line).redirectErrorStream(true).start();
	    // Closing stdin at once gives su and the command end of input instead of leaving them
	    // waiting for it.
	    process.getOutputStream().close();
	    // The output is drained before waitFor, so a command that writes more than the pipe holds
	    // cannot stall with both sides waiting.
	    String output = readAll(process.getInputStream());
	    int code = process.waitFor();
	    if (code != 0)
	    {
		Log.w(TAG, "exit " + code + " for: " + line + "\n" + output);
	    }
	    return code;
	} catch (Exception e)
	{
	    Log.w(TAG, "cannot run: " + line, e);
	    // Catching InterruptedException cleared the thread's interrupt flag, so it is set again
	    // here for the calling thread to see.
	    if (e instanceof InterruptedException)
	    {
		Thread.currentThread().interrupt();
	    }
	    return -1;
	} finally
	{
	    if (process != null)
	    {
		process.destroy();
	    }
	}
    }

    private static String readAll(InputStream in) throws java.io.IOException
    {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] buffer = new byte[4096];
	int n;
	while ((n = in.read(buffer)) != -1)
	{
	    out.write(buffer, 0, n);
	}
	// Decodes with the platform default charset.
	return out.toString();
    }

}
