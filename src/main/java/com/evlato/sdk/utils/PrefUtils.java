/*
 * Reads one boolean from the SDK's private preferences file; a key that was never stored reads as
 * false.
 */
package com.evlato.sdk.utils;

import android.content.Context;

/**
 * The SDK's own preferences file.
 */
public class PrefUtils {
    public static final String PREFS_NAME = "evlato_sdk";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
