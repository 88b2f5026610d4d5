/*
 * Each method only writes one debug line under the tag AdEvent; nothing is sent, stored or
 * checked.
 */
package com.bradedex.shuiyunadlib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the ad SDK's event reporting: there is no ad service, so each call is logged.
 */
public class AdEvent {
    private static final String TAG = "AdEvent";

    public static void init(Application application) {
        Log.d(TAG, "init " + application.getPackageName());
    }

    public static void initAd(Activity activity) {
        Log.d(TAG, "initAd " + activity.getLocalClassName());
    }

    public static void purchase(String tradeType, String currency, String id, int money, String userId, String zoneId, boolean status, int price, String bundle) {
        Log.d(TAG, "purchase " + tradeType + " " + currency + " " + id + " " + money + " " + userId + " " + zoneId + " " + status + " " + price + " " + bundle);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
