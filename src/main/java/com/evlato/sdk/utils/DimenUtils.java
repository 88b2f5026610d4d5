/*
 * Converts dp to pixels by screen density, rounded: 16 dp at density 2.0 gives 32.
 */
package com.evlato.sdk.utils;

import android.content.Context;

public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
