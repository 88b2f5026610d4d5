/*
 * Wraps an optional analytics SDK behind one on/off flag. The flag is read from SdkConfig when the
 * shared instance is first built and is never rewritten after that. Methods that test the flag
 * return at once when it is off, giving null, false or nothing. Activity code reaches these
 * methods through the ILifeCycle callbacks or through the extra overloads. The constructor is
 * private, so the only instance is the one getInstance returns.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class O7SdkImpl implements ILifeCycle {
    /**
     * The flag is on only when the config value equals this string. Any other value leaves it off.
     */
    private static final String OPEN_O7_SDK = "0";
    private boolean mOpenO7 = false;
    private String appNameCompact = "";
    private static O7SdkImpl sO7SdkImpl;

    private O7SdkImpl() {
        // Calling equals on the constant rather than on the config value means a null from getKey
        // gives false instead of throwing. For example, open_o7 = "0" gives true, while "1" gives
        // false.
        mOpenO7 = OPEN_O7_SDK.equals(SdkConfig.getInstance().getKey("open_o7"));
        appNameCompact = SdkConfig.getInstance().getKey("app_name_compact");
        LogUtils.d("O7SdkImpl--mOpenO7 : " + mOpenO7);
    }

    /**
     * Builds the instance on the first call. It re-checks for null inside the class lock, so
     * callers that race on that first call do not each construct one. Later calls return the same
     * object.
     */
    public static O7SdkImpl getInstance() {
        if (sO7SdkImpl == null) {
            synchronized (O7SdkImpl.class) {
                if (sO7SdkImpl == null) {
                    sO7SdkImpl = new O7SdkImpl();
                }
            }
        }
        return sO7SdkImpl;
    }

    public void initApplication(Application application, boolean debug, String channelName) {
        if (!mOpenO7) {
            return;
        }
    }

    public String getO7udid(Activity activity) {
        if (!mOpenO7) {
            return null;
        }
        // Reached only with the flag on. The log line records that the call happened.
        LogUtils.d("O7SdkImpl-getO7udid");
        return null;
    }

    public String getUID(Activity activity) {
        if (!mOpenO7) {
            return null;
        }
        // Reached only with the flag on, the same as getO7udid.
        LogUtils.d("O7SdkImpl-getUID");
        return null;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (!mOpenO7) {
            return;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity activity) {
        if (!mOpenO7) {
            return;
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onPause(Activity activity) {
        if (!mOpenO7) {
            return;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (!mOpenO7) {
            return;
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onActivityResult() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onBackPressed() {
        // Both branches return false, so the flag does not change the result.
        if (!mOpenO7) {
            return false;
        }
        return false;
    }

    /**
     * This overload takes an Activity and is not part of ILifeCycle. The interface's
     * three-argument version below is a separate method, and callers pick one by their argument
     * list.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!mOpenO7) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 订单相关
     *
     * @param orderId   订单id
     * @param productId 产品id
     * @param currency  货币
     * @param payment   支付系统
     * @param total     金额(分)
     */
    public void addEventInAppPurchase(String orderId, String productId, String currency, int payment, int total) {
        if (!mOpenO7) {
            return;
        }
        // Logged only after the flag check, whereas ShuiyunImpl logs before its check.
        LogUtils.d("O7SdkImpl--addEventInAppPurchase");
    }


    /*********************增强版O7用户行为收集************/


    /**
     * 任务
     */

    public void addEvent(String eventName, String eventType,
                         String eventKey, String eventValue, Long startTime, Long endTime, String labels, Long duration, String uuid, boolean status) {
        if (!mOpenO7) {
            return;
        }
        // Logged only when the flag is on. Each of the ten arguments may be null except status.
        LogUtils.d("O7SdkImpl--addEvent");
    }
}
