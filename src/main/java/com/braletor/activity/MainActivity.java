package com.braletor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bradedex.helper.JKDeviceHelper;
import com.bradedex.sdk.JKDelegateManager;
import com.bradedex.sdk.JKPortBase;
import com.braletor.cocosCall.CocosCallImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShuiyunImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.BillStartUp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * The game's activity: hands its lifecycle to the bridges and SDK wrappers, and what the SDKs
 * answer to the script.
 */
public class MainActivity extends Cocos2dxActivity {
    private static final String CLASS_NAME = "com/braletor/cocosCall/CocosCallImpl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JKPortBase.setContext(this);
        CocosCallImpl.getInstance(this);
        BillStartUp.init(this);
        ShuiyunImpl.getInstance().initAd(this);
        O7SdkImpl.getInstance().onCreate(this, savedInstanceState);
        JKDelegateManager.getInstance().onCreate();
        EventBus.getInstance().postEvent(-5, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JKDelegateManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JKDelegateManager.getInstance().onResume();
        ShuiyunImpl.getInstance().onResume(this);
        O7SdkImpl.getInstance().onResume(this);
        EventBus.getInstance().postEvent(-1, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JKDelegateManager.getInstance().onPause();
        ShuiyunImpl.getInstance().onPause(this);
        O7SdkImpl.getInstance().onPause(this);
        EventBus.getInstance().postEvent(-2, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JKDelegateManager.getInstance().onStop();
        EventBus.getInstance().postEvent(-4, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JKDelegateManager.getInstance().onRestart();
        EventBus.getInstance().postEvent(-12, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JKDelegateManager.getInstance().onDestroy();
        ShuiyunImpl.getInstance().onDestroy();
        O7SdkImpl.getInstance().onDestroy();
        EventBus.getInstance().postEvent(-6, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JKDelegateManager.getInstance().onNewIntent(intent);
        EventBus.getInstance().postEvent(-13, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JKDeviceHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        JKDelegateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().postEvent(-9, new ActivityResult(requestCode, resultCode, data));
    }

    /**
     * The channel decides what back does (its exit dialog), so the activity does not finish here.
     */
    @Override
    public void onBackPressed() {
        EventBus.getInstance().postEvent(-10, null);
    }

    private void sendToScript(String funName, JSONObject data) {
        JKPortBase.callbackByMethodName(CLASS_NAME, funName, data);
    }

    /**********************Billing Start**********************/
    /**********************Billing End**********************/

    /**********************Services Start**********************/
    /**********************Services End**********************/
}
