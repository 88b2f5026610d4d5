package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

/**
 * Stand-in for QuickSDK's Sdk: initialisation with the product code and key (answered through the
 * InitNotifier), the host activity's lifecycle, and exit (answered through the ExitNotifier).
 */
public class Sdk {
    private static final Sdk sInstance = new Sdk();

    private String productCode;

    public static Sdk getInstance() {
        return sInstance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            this.productCode = null;
            Log.d(QuickSDK.TAG, "init failed: product code or key empty");
            if (null != notifier) {
                notifier.onFailed("product code or key empty", "-1");
            }
            return;
        }
        this.productCode = productCode;
        Log.d(QuickSDK.TAG, "init " + productCode + " landscape " + QuickSDK.getInstance().isLandScape()
                + " debug " + QuickSDK.getInstance().isDebugMode());
        if (null != notifier) {
            notifier.onSuccess();
        }
    }

    boolean isInitialised() {
        return null != productCode;
    }

    public void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    public void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public void onPause(Activity activity) {
        lifecycle("onPause", activity);
    }

    public void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    public void onRestart(Activity activity) {
        lifecycle("onRestart", activity);
    }

    public void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    public void onNewIntent(Intent intent) {
        Log.d(QuickSDK.TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(QuickSDK.TAG, "onActivityResult " + activity.getLocalClassName() + " " + requestCode + " " + resultCode + " " + data);
    }

    public void exit(Activity activity) {
        Log.d(QuickSDK.TAG, "exit " + activity.getLocalClassName());
        ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
        if (null != notifier) {
            notifier.onSuccess();
        }
    }

    private void lifecycle(String name, Activity activity) {
        Log.d(QuickSDK.TAG, name + " " + activity.getLocalClassName());
    }
}
