/*
 * QuickSDK splash screen with a white background that closes its own activity when the splash
 * stops.
 */
package com.braletor.bill;

import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class JKQuickSplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        finish();
    }
}
