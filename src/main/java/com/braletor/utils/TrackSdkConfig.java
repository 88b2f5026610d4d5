/*
 * Gives the platform bridge single settings by key through SdkConfig, or all of them at once.
 */
package com.braletor.utils;

import com.braletor.engine_common.utils.SdkConfig;
import com.evlato.sdk.config.ConfigManager;

/**
 * The settings as the platform bridge reads them.
 */
public class TrackSdkConfig {
    private static final TrackSdkConfig sInstance = new TrackSdkConfig();

    public static TrackSdkConfig getInstance() {
        return sInstance;
    }

    public String get(String key) {
        return SdkConfig.getInstance().getKey(key);
    }

    /**
     * Every setting, as a JSON object string.
     */
    public String getConfigKeys() {
        // Every key and value from the loaded settings as one JSON object string. It needs
        // ConfigManager.init to have run.
        return ConfigManager.getInstance().toJson();
    }
}
