/*
 * Reads billing settings through SdkConfig. An absent key gives null, and the named getters read
 * the keys app_id and platform_id.
 */
package com.braletor.lib_billing.common.config;

import com.braletor.engine_common.utils.SdkConfig;

/**
 * The settings as the billing library reads them.
 */
public class PlatformConfig {
    private static final PlatformConfig sInstance = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    public String get(String key) {
        return SdkConfig.getInstance().getKey(key);
    }

    public String getAppId() {
        return get("app_id");
    }

    public String getPlatformId() {
        return get("platform_id");
    }
}
