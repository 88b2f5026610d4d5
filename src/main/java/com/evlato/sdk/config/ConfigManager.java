/*
 * Loads a JSON settings file from the assets once and serves its values by key.
 * PlatformApplication.onCreate calls init before any reader runs, and getInstance returns null
 * until then.
 */
package com.evlato.sdk.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The settings shipped in assets/sdk_config.json, one JSON object of string values.
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "sdk_config.json";
    private static ConfigManager sInstance;
    private JSONObject config;

    private ConfigManager(JSONObject config) {
        this.config = config;
    }

    /**
     * Reads the file once; later calls keep what was read.
     */
    public static synchronized void init(Context context) {
        // A second init returns here, so the first read stays in place.
        if (sInstance != null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the file in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8. Text that is not one JSON object throws JSONException, which the
            // catch below turns into IllegalStateException.
            sInstance = new ConfigManager(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    public static ConfigManager getInstance() {
        return sInstance;
    }

    /**
     * An absent key reads as null.
     */
    public String getString(String key) {
        // has separates an absent key (null) from a present one. optString turns numbers and
        // booleans into text, so 2 becomes "2".
        return config.has(key) ? config.optString(key) : null;
    }

    public String toJson() {
        return config.toString();
    }
}
