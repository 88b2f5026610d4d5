/*
 * Looks up a drawable by its resource name in the app's own package at run time, so callers need
 * no generated id and get null for an unknown name.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResUtils {

    /**
     * The app's drawable of that name, null when it has none.
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
