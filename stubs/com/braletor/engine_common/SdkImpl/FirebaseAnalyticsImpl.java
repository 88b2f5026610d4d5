package com.braletor.engine_common.SdkImpl;

import com.braletor.engine_common.utils.LogUtils;

/**
 * Stand-in for the Firebase Analytics wrapper: there is no Firebase service, so each event is
 * logged.
 */
public class FirebaseAnalyticsImpl {
    private static final FirebaseAnalyticsImpl sInstance = new FirebaseAnalyticsImpl();

    public static FirebaseAnalyticsImpl getInstance() {
        return sInstance;
    }

    public void custom(String name, String values) {
        LogUtils.d("FirebaseAnalyticsImpl--custom " + name + " " + values);
    }
}
