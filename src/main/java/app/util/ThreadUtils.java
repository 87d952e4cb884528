/*
 * Two small thread helpers: a check for the main thread and a sleep that does not throw.
 */
package app.util;

import android.os.Looper;

public class ThreadUtils
{

    public static boolean isMainThread()
    {
	// A thread without a Looper gets null here, which never equals the main Looper, so the result
	// is false.
	return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Sleeps for the given time; an interrupt only ends the sleep early.
     */
    public static void sleep(long millis)
    {
	try
	{
	    Thread.sleep(millis);
	} catch (InterruptedException e)
	{
	    e.printStackTrace();
	}
    }

}
