/*
 * A Runnable that carries a typed onResult callback; its run does nothing until a subclass
 * overrides it.
 */
package app.task;

/**
 * 任务回调器
 */
public abstract class TaskCallback<T> implements Runnable
{

    public abstract void onResult(T result);

    @Override
    public void run()
    {

    }

}
