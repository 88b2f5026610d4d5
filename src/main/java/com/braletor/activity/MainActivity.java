/*
 * Bridges a Cocos2d-x activity to the SDK wrappers and the billing library. Each lifecycle
 * callback calls super, forwards to JKDelegateManager and the wrappers, then posts a negative
 * event number on the EventBus. The public methods set listeners or trigger ads and services.
 * Their answers come back through BillStartUp's listeners or the shared mServiceListener and leave
 * through sendToScript, named by the answer. None of the billing listeners is set in onCreate, so
 * BillStartUp skips the matching events until a caller sets them.
 */
package com.braletor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bradedex.helper.JKDeviceHelper;
import com.bradedex.sdk.JKDelegateManager;
import com.bradedex.sdk.JKPortBase;
import com.braletor.cocosCall.CocosCallImpl;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.ServiceListener;
import com.braletor.engine_common.SdkImpl.ShuiyunImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.limit.LimitUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * The game's activity: hands its lifecycle to the bridges and SDK wrappers, and what the SDKs
 * answer to the script.
 */
public class MainActivity extends Cocos2dxActivity {
    /**
     * Slash-separated class path that every answer is sent to through
     * JKPortBase.callbackByMethodName. Moving or renaming CocosCallImpl means changing it here.
     */
    private static final String CLASS_NAME = "com/braletor/cocosCall/CocosCallImpl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the wrappers below are set up. BillStartUp.init reads its settings through
        // ConfigManager, which PlatformApplication.onCreate has loaded before any activity starts.
        JKPortBase.setContext(this);
        CocosCallImpl.getInstance(this);
        BillStartUp.init(this);
        ShuiyunImpl.getInstance().initAd(this);
        O7SdkImpl.getInstance().onCreate(this, savedInstanceState);
        JKDelegateManager.getInstance().onCreate();
        // Posted last, after BillStartUp.init has registered its listener and any purchase
        // manager, so those hear it. The numbers used across the callbacks are -5 create, -1
        // resume, -2 pause, -4 stop, -12 restart, -6 destroy, -13 new intent (with the Intent), -9
        // activity result and -10 back.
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
        // ShuiyunImpl and O7SdkImpl hear only create, resume, pause and destroy; start, stop and
        // restart go just to JKDelegateManager and the EventBus.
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
        // JKDeviceHelper sees the result first, then JKDelegateManager, then the EventBus
        // listeners.
        JKDeviceHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        JKDelegateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Wrapped because postEvent carries a single object. The Intent inside may be null, as
        // Android passes it.
        EventBus.getInstance().postEvent(-9, new ActivityResult(requestCode, resultCode, data));
    }

    /**
     * The channel decides what back does (its exit dialog), so the activity does not finish here.
     */
    @Override
    public void onBackPressed() {
        // If no registered listener acts on -10, pressing back does nothing.
        EventBus.getInstance().postEvent(-10, null);
    }

    private void sendToScript(String funName, JSONObject data) {
        // funName names the receiving script function, and data goes along unchanged.
        JKPortBase.callbackByMethodName(CLASS_NAME, funName, data);
    }

    /**********************Billing Start**********************/
    /**
     * The channel's login answers; each answer to a login ends logining.
     */
    public void setLoaderListener() {
        BillStartUp.setLoaderListener(new BillStartUp.OnLoaderListener() {
            @Override
            public void onLoginSuccess(JSONObject loginMessage) {
                // Each login outcome is sent to the script before loginFinish is called, so the
                // script has the answer when logining ends. A logout does not call loginFinish.
                sendToScript("onLoginSuccess", loginMessage);
                CocosCallImpl.loginFinish();
            }

            @Override
            public void onLoginError(String message) {
                // JSONObject.quote escapes the message, so the text bad "x" becomes
                // {"message":"bad \"x\""} and still parses.
                sendToScript("onLoginError", billingJson("{\"message\":" + JSONObject.quote(message) + "}"));
                CocosCallImpl.loginFinish();
            }

            @Override
            public void onLoginCancel() {
                sendToScript("onLoginCancel", new JSONObject());
                CocosCallImpl.loginFinish();
            }

            @Override
            public void onLogoutSuccess() {
                sendToScript("onLogoutSuccess", new JSONObject());
            }
        });
    }

    /**
     * The channel's pay answers through BillStartUp, the user center's pay through the services'
     * listener.
     */
    public void setPayListener() {
        // User-center pay answers reach the script under whatever event name the service gives,
        // unlike the fixed names used below.
        UserCenterImpl.getInstance().setPayListener(mServiceListener);
        BillStartUp.setPayListener(new BillStartUp.OnPayListener() {
            @Override
            public void paySuccess(JSONObject payMessage) {
                sendToScript("onPaySuccess", payMessage);
            }

            @Override
            public void payFail(String payMessage) {
                // payFail and payCancel receive the JSON text built by getPayMessage. Text that is
                // not a JSON object throws IllegalArgumentException out of the callback.
                sendToScript("onPayFail", billingJson(payMessage));
            }

            @Override
            public void payCancel(String payMessage) {
                sendToScript("onPayCancel", billingJson(payMessage));
            }
        });
    }

    public void setCreateOrderListener() {
        BillStartUp.setCreateOrderListener(new BillStartUp.OnCreateOrderListener() {
            @Override
            public void onCreateOrder(JSONObject order) {
                // This JSONObject was parsed back from the text that BillStartUp.buy posted on
                // event 1106.
                sendToScript("onCreateOrderSuccess", order);
            }
        });
    }

    /**
     * The open-plate version's charge: paid at once, without a channel.
     */
    public void sendFakeChargeResult(String result) {
        // result must be JSON object text. The script receives it under onPaySuccess, exactly like
        // a channel's paid order.
        sendToScript("onPaySuccess", billingJson(result));
    }

    /**
     * Turns the checked JSONException into an unchecked IllegalArgumentException that carries the
     * text, so the listener callbacks need not declare it.
     */
    private JSONObject billingJson(String json) {
        try {
            return new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
    }
    /**********************Billing End**********************/

    /**********************Services Start**********************/
    private static final String BANNER = "banner";

    /**
     * Every service answers here: the answer's name is the script's funName.
     */
    private final ServiceListener mServiceListener = new ServiceListener() {
        @Override
        public void onAnswer(String event, JSONObject data) {
            sendToScript(event, data);
        }
    };

    public void initMap() {
        MapImpl.getInstance().init(this, mServiceListener);
    }

    public void setPushListener() {
        PushImpl.getInstance().setPushListener(mServiceListener);
    }

    public void setUMengPushListener() {
        PushImpl.getInstance().setUMengPushListener(mServiceListener);
    }

    /**
     * The no-argument form hands AdImpl null settings; the overload below passes jsonData through
     * unchanged.
     */
    public void initAd() {
        AdImpl.getInstance().initAd(this, null, mServiceListener);
    }

    public void initAd(String jsonData) {
        AdImpl.getInstance().initAd(this, jsonData, mServiceListener);
    }

    /**
     * Every ad method passes a fixed kind ("video", "banner", "inter", "reward") plus the caller's
     * tag. Fetch overloads without jsonData pass null.
     */
    public void fetchAd(String tag) {
        AdImpl.getInstance().fetchAd("video", tag, null);
    }

    public void showAd(String tag) {
        AdImpl.getInstance().showAd("video", tag);
    }

    /**
     * closeAd takes only the tag, with no kind.
     */
    public void closeAd(String tag) {
        AdImpl.getInstance().closeAd(tag);
    }

    /**
     * The forms without a tag (this one, isShowBannerAd(boolean) and the five-int showBannerAd)
     * all use the tag "banner", so they act on the same banner.
     */
    public void fetchBannerAd() {
        AdImpl.getInstance().fetchAd("banner", BANNER, null);
    }

    public void fetchBannerAd(String tag) {
        AdImpl.getInstance().fetchAd("banner", tag, null);
    }

    public void fetchBannerAd(String tag, String jsonData) {
        AdImpl.getInstance().fetchAd("banner", tag, jsonData);
    }

    public void isShowBannerAd(boolean show) {
        // The argument order flips here: AdImpl takes the tag first and the flag second.
        AdImpl.getInstance().showBannerAd(BANNER, show);
    }

    public void isShowBannerAd(boolean show, String tag) {
        AdImpl.getInstance().showBannerAd(tag, show);
    }

    /**
     * The full placement shows the tagless banner. The tagged overloads below pass fewer
     * coordinates (x alone, or x and y) and always pass true.
     */
    public void showBannerAd(int x, int y, int width, int height, int align) {
        AdImpl.getInstance().showBannerAd(BANNER, true, x, y, width, height, align);
    }

    public void showBannerAd(int x, String tag) {
        AdImpl.getInstance().showBannerAd(tag, true, x);
    }

    public void showBannerAd(int x, int y, String tag) {
        AdImpl.getInstance().showBannerAd(tag, true, x, y);
    }

    public void fetchInterAd(String tag) {
        AdImpl.getInstance().fetchAd("inter", tag, null);
    }

    public void fetchInterAd(String tag, String jsonData) {
        AdImpl.getInstance().fetchAd("inter", tag, jsonData);
    }

    public void showInterAd(String tag) {
        AdImpl.getInstance().showAd("inter", tag);
    }

    public void fetchRewardAd(String tag) {
        AdImpl.getInstance().fetchAd("reward", tag, null);
    }

    public void fetchRewardAd(String tag, String jsonData) {
        AdImpl.getInstance().fetchAd("reward", tag, jsonData);
    }

    public void showRewardAd(String tag) {
        AdImpl.getInstance().showAd("reward", tag);
    }

    public void setForeignShareListener() {
        UserCenterImpl.getInstance().setOnShareListener(mServiceListener);
    }

    public void getFriendList() {
        UserCenterImpl.getInstance().getFriendList(mServiceListener);
    }

    public void setPhotoAlbumListener() {
        UserCenterImpl.getInstance().setPhotoAlbumListener(mServiceListener);
    }

    public void setSensorListener() {
        UserCenterImpl.getInstance().setSensorListener(mServiceListener);
    }

    public void setRemainingTimeCallback() {
        // Remaining-time answers come from LimitUtils rather than the user center, but they use
        // the same listener.
        LimitUtils.getInstance().setRemainingTimeListener(mServiceListener);
    }

    public void cancelAccountData() {
        // Unlike the other user-center calls here, this one also passes the activity.
        UserCenterImpl.getInstance().cancelAccountData(this, mServiceListener);
    }
    /**********************Services End**********************/
}
