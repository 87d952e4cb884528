/*
 * Static shortcuts that queue Runnables on the main-thread Handler, which is read from
 * MainThreadCallback when this class is first loaded; submit behaves exactly like post.
 */
package app.task;

import android.os.Handler;

/**
 * Runs tasks on the main thread, through the main-looper Handler of {@link MainThreadCallback}.
 */
public final class Dispatcher
{

    private static final Handler handler = MainThreadCallback.mainHandler;

    private Dispatcher()
    {
    }

    public static void post(Runnable task)
    {
	handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis)
    {
	handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task)
    {
	// Removes only pending posts of this same Runnable instance, so callers must keep the
	// reference they posted.
	handler.removeCallbacks(task);
    }

    public static void submit(Runnable task)
    {
	post(task);
    }

}
