/*
 * Wraps one JSONObject for chained puts and offers a static Gson read into any class.
 */
package com.braletor.lib_billing.common.util;

import com.braletor.engine_common.utils.LogUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object by chained toJson calls (toString gives the JSON), and reads JSON into a
 * bean through Gson.
 */
public class JsonUtils {
    private final JSONObject json = new JSONObject();

    public JsonUtils toJson(String key, Object value) {
        try {
            // A JSONException, such as from a non-finite double or a null key, is logged and that
            // key skipped while the chain goes on. A null value leaves the key out.
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.e("JsonUtils--toJson " + key + ": " + e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // A new Gson is built on every call. Missing keys keep the class's default field values.
        return new Gson().fromJson(json, clazz);
    }
}
