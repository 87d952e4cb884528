/*
 * Fetches the update JSON, parses it and stores the result in UpdateChecker's shared static fields
 * and its preferences, then reports to the caller. UpdateChecker.checkUpdate hands it to
 * App.taskExecutor. The result goes through Dispatcher as a NotifyTask, so the callback does not
 * run inside this task. A thrown exception is reported as a null result.
 */
package me.dorvenor.airfrozen.support.update;

import app.net.http.HttpFetcher;

import android.content.Context;

import app.task.Dispatcher;

final class CheckTask implements Runnable {
    private final Context context;
    private final UpdateChecker.UpdateCallback callback;
    /**
     * The time checkUpdate read before it scheduled this task, so the one-hour throttle counts
     * from the request rather than from when the fetch finished.
     */
    private final long startTime;

    private CheckTask(Context c, UpdateChecker.UpdateCallback cb, long sTime) {
        context = c;
        callback = cb;
        startTime = sTime;
    }

    public static Runnable create(Context context, UpdateChecker.UpdateCallback callback, long startTime) {
        return new CheckTask(context, callback, startTime);
    }
    
    @Override
    public void run() {
        try {
            final String remoteInfo;
            remoteInfo = HttpFetcher.instance.fetch("https://updates.example/AirFrozen/assets/update.json");
            UpdateChecker.UpdateInfo info = UpdateChecker.UpdateInfo.parse(context, remoteInfo);
            // The cache and the saved raw JSON change only when parsing succeeds; a response that
            // cannot be parsed keeps the earlier saved data but still reports null.
            if (info != null) {
                UpdateChecker.cachedInfo = info;
                UpdateChecker.saveInfo(context, remoteInfo);
                // 如果发现更新，则保存检查过的时间.
                if (info.getHasUpdate())
                    UpdateChecker.saveLastFoundMillis(context);
            }
            if (callback != null)
                Dispatcher.post(NotifyTask.create(callback, info));
            // Reached only when nothing threw, so a failed fetch does not start the one-hour
            // throttle, while an unparsable response does.
            UpdateChecker.lastCheckMillis = startTime;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed fetch counts as no update.
            if (callback != null)
                Dispatcher.post(NotifyTask.create(callback, null));
        }
    }
}
