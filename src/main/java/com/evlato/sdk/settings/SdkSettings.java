/*
 * Reads typed SDK settings from ConfigManager. Only login_mode is exposed, parsed as an int.
 */
package com.evlato.sdk.settings;

import com.evlato.sdk.config.ConfigManager;

/**
 * The SDK's settings as the screens use them, read from the shipped settings file.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    /**
     * The setting login_mode as a number; 0 when absent.
     */
    public int getLoginMode() {
        String value = ConfigManager.getInstance().getString("login_mode");
        // A value that is not a whole number, including "", throws NumberFormatException; "3"
        // gives 3.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
