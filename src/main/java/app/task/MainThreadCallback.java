/*
 * Computes a result on whatever thread runs it, through loadResult, then posts onResult to the
 * main looper, so the result is always delivered on the main thread.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程回调器
 */
public abstract class MainThreadCallback<T> extends TaskCallback<T>
{

    public T loadResult()
    {
        // Returns null unless a subclass overrides it, so onResult then receives null.
        return null;
    }

    public final static Handler	mainHandler = new Handler(Looper
		    .getMainLooper());

    @Override
    public void run()
    {
	final T result = loadResult();
	mainHandler.post(new Runnable()
	{

	    @Override
	    public void run()
	    {
		onResult(result);
	    }
	});
    }

}
