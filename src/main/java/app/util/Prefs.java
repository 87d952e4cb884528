/*
 * Wraps a named multi-process SharedPreferences file. Reads go straight to the stored preferences.
 * Each put records its change in one shared editor and reschedules commitTask through Dispatcher,
 * removing any pending copy first. When commit runs, it applies the editor asynchronously and
 * drops it, so the next put starts a new editor. Until that commit runs, reads still return the
 * earlier stored values.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import app.task.Dispatcher;

/**
 * 共享参数存储，修改操作先缓存到内存中然后异步提交
 * 
 */
public class Prefs {

  /** 编辑器 */
  private SharedPreferences.Editor editor;
  /** 共享参数名 */
  private String prefsName;

  private String tag = Prefs.class.getSimpleName();
  private Context context;

  private Prefs(Context context, String prefsName) {
    this.prefsName = prefsName;
    this.context = context.getApplicationContext();
  }

  public static final Prefs open(Context context, String prefsName) {
    return new Prefs(context, prefsName);
  }

  /**
   * Lazily creates the editor that collects puts until the next commit.
   */
  private void ensureEditor() {
    if (editor == null) {
      editor = newEditor();
    }
  }

  @SuppressWarnings("deprecation")
  private SharedPreferences getPrefs() {
    Context ctx = context.getApplicationContext();
    return ctx.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
  }

  private SharedPreferences.Editor newEditor() {
    return getPrefs().edit();
  }

  public int getInt(String key) {
    // Returns -1 when the key is absent; getLong uses the same default.
    return getIntOrDefault(key, -1);
  }

  public Prefs putInt(String key, int val) {
    ensureEditor();
    editor.putInt(key, val);
    Dispatcher.removeCallbacks(commitTask);
    Dispatcher.post(commitTask);
    return this;
  }

  public Prefs putLong(String key, long val) {
    ensureEditor();
    editor.putLong(key, val);
    Dispatcher.removeCallbacks(commitTask);
    Dispatcher.post(commitTask);
    return this;
  }

  public Prefs putString(String key, String val) {
    ensureEditor();
    editor.putString(key, val);
    Dispatcher.removeCallbacks(commitTask);
    Dispatcher.post(commitTask);
    return this;
  }

  public void commit() {
    if (editor != null) {
      editor.apply();
      // Clearing the editor makes a second commit do nothing until another put.
      editor = null;
    }
  }

  private Runnable commitTask = new Runnable() {
    public void run() {
      commit();
    }
  };

  public int getIntOrDefault(String key, int def) {
    return getPrefs().getInt(key, def);
  }

  public long getLongOrDefault(String key, long def) {
    return getPrefs().getLong(key, def);
  }

  public String getStringOrDefault(String key, String def) {
    return getPrefs().getString(key, def);
  }
  
  public long getLong(String key) {
    return getLongOrDefault(key, -1L);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(prefsName);
    Map<String, ?> map = getPrefs().getAll();
    if (map != null && !map.isEmpty()) {
      Set<String> keys = map.keySet();
      for (String key : keys) {
        // Entries are separated by spaces after the name, giving for example settings [count:3]
        // [name:x].
        if (sb.length() != 0) {
          sb.append(" ");
        }
        sb.append("[").append(key).append(":").append(map.get(key)).append("]");
      }
    }
    return sb.toString();
  }
}
