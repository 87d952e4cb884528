/*
 * Wraps a ThreadPoolExecutor chosen at creation: a fixed pool for a positive size, a cached pool
 * for zero or less. Runnables are submitted with execute and can be withdrawn with cancel while
 * still queued.
 */
package app.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 任务执行器
 * 
 */
public class TaskExecutor
{

    private static TaskExecutor		instance;
    private ThreadPoolExecutor	executor;

    private TaskExecutor()
    {
	this(4);
    }

    private TaskExecutor(int maxConcurrentThread)
    {
	// Zero or a negative size selects the cached pool; createCached passes -1 to reach this
	// branch.
	if (maxConcurrentThread <= 0)
	    executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	else
	    executor = (ThreadPoolExecutor) Executors
			    .newFixedThreadPool(maxConcurrentThread);
    }

    /**
     * 获取默认同时{@link #createFixed(int) 4}个线程并发执行的
     */
    public static TaskExecutor createDefault()
    {
	return createFixed(4);
    }

    public static TaskExecutor createFixed(int maxConcurrentThread)
    {
	return new TaskExecutor(maxConcurrentThread);
    }

    public static TaskExecutor createCached()
    {
	return createFixed(-1);
    }

    /**
     * 和{@link #createDefault()} 返回的一样
     */
    @Deprecated
    public static TaskExecutor createLegacyDefault()
    {
	return createDefault();
    }

    @Deprecated
    public static TaskExecutor getInstance()
    {
	// Built lazily with the four-thread default. The second check inside the lock stops two racing
	// threads from each creating an instance.
	if (instance != null)
	    return instance;
	synchronized (TaskExecutor.class)
	{
	    if (instance == null)
	    {
		instance = new TaskExecutor();
	    }
	}
	return instance;
    }

    public void execute(Runnable command)
    {
	// A null command is ignored instead of being passed to the pool.
	if (command != null)
	    executor.execute(command);
    }

    public boolean cancel(Runnable command)
    {
	boolean result = false;
	if (command != null)
	{
	    try
	    {
		// remove only succeeds for a command still waiting in the queue, so a running or finished
		// command gives false. Any exception is printed and also gives false.
		result = executor.remove(command);
	    } catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
	return result;
    }

}
