/*
 * Pins down JsonUtils' fallbacks: a numeric string such as "12" parses as an int, while a
 * non-numeric string, JSON null, a null object or a missing key give the caller's default, and
 * getInt gives -1 for a missing key.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void missingNullAndMistypedValuesGiveTheDefaults() throws Exception {
        JSONObject json = new JSONObject("{\"vc\":\"12\",\"url\":\"abc\",\"log\":null,\"n\":5}");
        assertEquals(12, JsonUtils.getIntOrDefault(json, "vc", 7));
        assertEquals(7, JsonUtils.getIntOrDefault(json, "url", 7));
        assertEquals(7, JsonUtils.getIntOrDefault(json, "log", 7));
        assertEquals(7, JsonUtils.getIntOrDefault(null, "vc", 7));
        assertEquals(-1, JsonUtils.getInt(json, "missing"));

        // getString turns the number 5 into "5" and gives null for JSON null or a missing key;
        // getJSONObject gives null for a non-object value or a null object.
        assertEquals("5", JsonUtils.getString(json, "n"));
        assertNull(JsonUtils.getString(json, "log"));
        assertNull(JsonUtils.getString(json, "missing"));
        assertNull(JsonUtils.getJSONObject(json, "n"));
        assertNull(JsonUtils.getJSONObject(null, "n"));
    }
}
