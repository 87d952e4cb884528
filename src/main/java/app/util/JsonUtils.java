/*
 * Reads fields from a JSONObject and returns a default instead of throwing. Any exception,
 * including one from a null object, is printed and swallowed.
 */
package app.util;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * -1 is the fallback, so a stored -1 cannot be told apart from a missing key.
	 */
	public static int getInt(JSONObject jsonObject, String key) {
		return getIntOrDefault(jsonObject, key, -1);
	}

    public static int getIntOrDefault(JSONObject jsonObject, String key, int def) {
        int value = def;
        try {
            // isNull is true both for a missing key and for a JSON null. getInt converts numeric
            // text, e.g. "12" to 12, while "abc" throws and yields def.
            if (!jsonObject.isNull(key)) {
                value = jsonObject.getInt(key);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return value;
    }

    @Deprecated
    public static String getStringOrDefault(JSONObject jsonObject, String key, String def) {
        String text = def;
        try {
            if (!jsonObject.isNull(key)) {
                text = jsonObject.getString(key);
            } else {
                text = def;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }


    public static String getString(JSONObject jsonObject, String key) {
        return getStringOrDefault(jsonObject, key, null);
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject object = null;
        try {
            object = jsonObject.optJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return object;
    }

}
