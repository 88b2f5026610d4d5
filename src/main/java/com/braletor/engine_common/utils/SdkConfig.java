/*
 * Single access point for settings by key, delegating each lookup to ConfigManager.
 */
package com.braletor.engine_common.utils;

import com.evlato.sdk.config.ConfigManager;

/**
 * The app's settings, as ConfigManager read them from the assets.
 */
public class SdkConfig {
    private static final SdkConfig sInstance = new SdkConfig();

    public static SdkConfig getInstance() {
        return sInstance;
    }

    public String getKey(String key) {
        // Gives null for an absent key. It needs ConfigManager.init to have run, which
        // PlatformApplication.onCreate does first.
        return ConfigManager.getInstance().getString(key);
    }
}
