package com.braletor.engine_common.SdkImpl;

import com.braletor.engine_common.utils.LogUtils;

/**
 * Stand-in for the AppsFlyer analytics wrapper: there is no AppsFlyer service, so each event is
 * logged.
 */
public class AppFlyerImpl {
    private static final AppFlyerImpl sInstance = new AppFlyerImpl();

    public static AppFlyerImpl getInstance() {
        return sInstance;
    }

    public void custom(String name, String values) {
        LogUtils.d("AppFlyerImpl--custom " + name + " " + values);
    }
}
