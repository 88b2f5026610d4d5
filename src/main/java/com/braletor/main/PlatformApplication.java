/*
 * Starts the app's SDKs once per process. The order matters: ConfigManager.init reads the settings
 * first, because later readers depend on them.
 */
package com.braletor.main;

import android.app.Application;

import com.braletor.BuildConfig;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShuiyunImpl;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;

/**
 * The app's set-up: the settings, the user-center SDK's host and the wrappers that take the
 * Application.
 */
public class PlatformApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("PlatformApplication--onCreate " + BuildConfig.APPLICATION_ID + " " + BuildConfig.VERSION_NAME);
        // Throws IllegalStateException when the settings asset is missing or not a JSON object, so
        // the app stops here.
        ConfigManager.init(this);
        TrackSDK.mHostContext = this;
        ShuiyunImpl.getInstance().init(this);
        // Passes the build's debug flag and channel flavor to O7SdkImpl.
        O7SdkImpl.getInstance().initApplication(this, BuildConfig.DEBUG, BuildConfig.FLAVOR_channel);
    }
}
