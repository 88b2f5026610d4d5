package com.braletor.engine_common.SdkImpl;

import com.braletor.engine_common.utils.LogUtils;

/**
 * Stand-in for the Facebook app events wrapper: there is no Facebook service, so each event is
 * logged.
 */
public class FacebookEventImpl {
    private static final FacebookEventImpl sInstance = new FacebookEventImpl();

    public static FacebookEventImpl getInstance() {
        return sInstance;
    }

    public void custom(String name, String values) {
        LogUtils.d("FacebookEventImpl--custom " + name + " " + values);
    }
}
