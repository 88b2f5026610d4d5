/*
 * Application class that adds nothing to PlatformApplication and runs its startup unchanged.
 */
package com.braletor;

import com.braletor.main.PlatformApplication;

public class DdtomcatApplication extends PlatformApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
