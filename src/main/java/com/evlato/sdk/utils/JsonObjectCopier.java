package com.evlato.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values of a JSONObject without exceptions, and copies one.
 */
public class JsonObjectCopier {

    /** A shallow copy: the same keys and values in a new object. */
    public static JSONObject copy(JSONObject source) {
        // Null gives an empty object, never null, so callers can always write to the result.
        if (source == null) {
            return new JSONObject();
        }
        try {
            // The copy is rebuilt from JSON text, so it shares no object with the source.
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static long getLong(JSONObject object, String key) {
        // A null object, a missing key or a non-numeric value all read as 0.
        return object == null ? 0L : object.optLong(key, 0L);
    }

    public static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }
}
