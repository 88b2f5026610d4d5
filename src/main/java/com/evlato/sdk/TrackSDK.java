/*
 * A static Context field, null until PlatformApplication.onCreate assigns it.
 */
package com.evlato.sdk;

import android.content.Context;

/**
 * The user-center SDK's hold on the host application.
 */
public class TrackSDK {
    public static Context mHostContext;
}
