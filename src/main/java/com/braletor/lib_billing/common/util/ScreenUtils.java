/*
 * Reports whether the current configuration is landscape; portrait and undefined orientations both
 * give false.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the screen.
 */
public class ScreenUtils {

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
