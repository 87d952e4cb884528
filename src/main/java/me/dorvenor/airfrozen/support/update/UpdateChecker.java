/*
 * Decides when to fetch update data and keeps the results. The raw JSON and the time an update was
 * last found go to the "UpdateLoader" preferences, and the last fetch time and parsed info live in
 * static fields that CheckTask in this package writes. Non-forced checks are throttled, while
 * forced ones always schedule a CheckTask on App.taskExecutor. UpdateInfo turns the JSON "app"
 * object into a version code, an update flag, a change log and a download url.
 */
package me.dorvenor.airfrozen.support.update;

import app.util.JsonUtils;
import app.util.AppInfo;
import app.util.Prefs;

import android.content.Context;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.dorvenor.airfrozen.App;

import org.json.JSONObject;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();
    /**
     * Starts at 0 in each process and is set only by CheckTask, so the one-hour throttle begins
     * again after a restart.
     */
    static long lastCheckMillis;
    static UpdateInfo cachedInfo;
    
    public static long getLastFoundMillis(Context context) {
        // The default -1 makes the elapsed hours enormous, so the 20-hour window does not block a
        // check before any update has been found.
        return Prefs.open(context, "UpdateLoader")
                .getLongOrDefault("key_last_in_mills", -1L);
    }
    public static void saveInfo(Context context, String remoteData) {
        Prefs.open(context , "UpdateLoader")
                .putString("key_last_info", remoteData)
                .commit();
    }
    public static void checkUpdate(Context context, boolean force, UpdateCallback callback) {
        long now = System.currentTimeMillis();
        // Math.abs makes a time in the future count as recent too. For example, lastCheckMillis 30
        // minutes ago gives 30 <= 60, so no fetch is made, while the initial 0 gives decades and
        // the check passes.
        if (!force) {
            // If last silent-check was in last 1 hour,
            // or the last check that has update found was within 20hrs.
            if (Math.abs(TimeUnit.MILLISECONDS.toMinutes(now - lastCheckMillis)) <= 60
                    || Math.abs(TimeUnit.MILLISECONDS.toHours(now - getLastFoundMillis(context))) <= 20) {
                // If check was not forced, do not notify the callback.
                if (force && callback != null) {
                    UpdateInfo info = cachedInfo != null ? cachedInfo : loadInfo(context);
                    cachedInfo = info;
                    callback.onResult(info);
                }
                return;
            }
        }
        // now goes to the task so that lastCheckMillis records when this check was requested.
        App.taskExecutor.execute(CheckTask.create(context, callback, now));
    }
    public static void saveLastFoundMillis(Context context) {
        // Written only by CheckTask when a parsed result reports an update; getLastFoundMillis
        // reads it for the 20-hour window.
        Prefs.open(context, "UpdateLoader")
                .putLong("key_last_in_mills", System.currentTimeMillis())
                .commit();
    }
    public static UpdateInfo loadInfo(Context context) {
        // parse returns null on any exception, so callers must handle a null result here.
        String json = Prefs.open(context, "UpdateLoader")
                .getStringOrDefault("key_last_info", null);
        return UpdateInfo.parse(context, json);
    }

    public interface UpdateCallback {
        void onResult(UpdateInfo result);
    }

    public static class UpdateInfo {
        /**
         * Returns either a complete UpdateInfo or null, because any exception, such as a missing
         * "app", "vc", "url" or log key, discards the result.
         */
        public static UpdateInfo parse(Context context, String remotePackageJsonInfo) {
            UpdateInfo info = null;
            try {
                JSONObject appJson = JsonUtils.getJSONObject(new JSONObject(remotePackageJsonInfo), "app");
                int releaseCode = JsonUtils.getInt(appJson, "vc");
                // Strictly greater is needed, so vc 42 against installed 41 is an update, while 41
                // against 41 is not.
                boolean hasUpdate = releaseCode > AppInfo.getVersionCode(context);
                String url = JsonUtils.getString(appJson, "url");
                // Any language code containing "zh" selects the Chinese log, and every other
                // language selects the English one.
                String logKey = Locale.getDefault().getLanguage().toLowerCase().contains("zh") ? "log_cn" : "log_en";
                final String message = JsonUtils.getString(appJson, logKey);
                info = new UpdateInfo()
                            .setCode(releaseCode)
                            .setHasUpdate(hasUpdate)
                            .setLog(message)
                            .setUrl(url);
            } catch (Exception e) {}
            return info;
        }
        int code;
        String log;
        boolean hasUpdate;
        String url;

        public UpdateInfo setCode(int versionCode) {
            code = versionCode;
            return this;
        }
        public UpdateInfo setLog(String updateMessage) {
            log = updateMessage;
            return this;
        }
        public UpdateInfo setHasUpdate(boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
            return this;
        }
        public UpdateInfo setUrl(String url) {
            this.url = url;
            return this;
        }
        public boolean getHasUpdate() {
            return this.hasUpdate;
        }
        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "code=" + code +
                    ", log='" + log + '\'' +
                    ", url='" + url + '\'' +
                    ", hasUpdate=" + hasUpdate +
                    '}';
        }
    }
}
