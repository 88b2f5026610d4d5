/*
 * Writes debug, info and error lines to Logcat, all under one fixed tag.
 */
package com.braletor.engine_common.utils;

import android.util.Log;

/**
 * The app's log lines, all under one tag.
 */
public class LogUtils {
    /**
     * Every level shares this tag, so a single logcat filter shows every line.
     */
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
