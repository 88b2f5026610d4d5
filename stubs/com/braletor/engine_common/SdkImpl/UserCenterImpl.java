/*
 * Answers the platform would give later are given synchronously, before the calling method
 * returns, and only to a listener that has been set; with none, the answer is dropped without
 * error. Most methods, the pay and event reports among them, only log their arguments.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;

import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.TrackSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the platform's user center (sign-in, its pay and analytics, shares, web pages,
 * sensors, photo album, account): there is no user-center server, so each call is logged with its
 * arguments. The device answers what it can (model, display, vibrator, pictures); what the
 * service would answer later is answered at once through the listener MainActivity registered.
 * There is no pay service: every purchase answers unpaid.
 */
public class UserCenterImpl {
    private static final UserCenterImpl sInstance = new UserCenterImpl();
    private ServiceListener mShareListener;
    private ServiceListener mPhotoListener;
    private ServiceListener mSensorListener;
    private ServiceListener mPayListener;
    /** The role last signed in or registered, whose account cancelAccountData cancels. */
    private String mCpOpenId;

    public static UserCenterImpl getInstance() {
        return sInstance;
    }

    private static void log(String name, Object... args) {
        LogUtils.d("UserCenterImpl--" + name + " " + Arrays.toString(args));
    }

    /**
     * Every device query reads TrackSDK.mHostContext, so it must be set before these methods run.
     */
    private static Context context() {
        return TrackSDK.mHostContext;
    }

    private static void answer(ServiceListener listener, String event, JSONObject data) {
        if (listener != null) {
            listener.onAnswer(event, data);
        }
    }

    public void showLogin(Activity activity) {
        log("showLogin", activity.getLocalClassName());
    }

    public void logout() {
        log("logout", mCpOpenId);
        mCpOpenId = null;
    }

    public void showPermissions(Activity activity) {
        log("showPermissions", activity.getLocalClassName());
    }

    public String getPhoneMessages() {
        log("getPhoneMessages");
        try {
            return new JSONObject().put("model", Build.MODEL).put("android_version", Build.VERSION.RELEASE).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public String getPhoneNotchInfo() {
        log("getPhoneNotchInfo");
        Display display = ((DisplayManager) context().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        // Display.getCutout exists from API 29; on older devices has_notch is always false and
        // notch_height is 0.
        DisplayCutout cutout = Build.VERSION.SDK_INT >= 29 ? display.getCutout() : null;
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        try {
            // notch_height is the cutout's top safe inset in pixels; width and height come from
            // the resource display metrics.
            return new JSONObject().put("has_notch", cutout != null).put("notch_height", cutout == null ? 0 : cutout.getSafeInsetTop())
                    .put("width", metrics.widthPixels).put("height", metrics.heightPixels).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void stepStart(int stepId, String stepName, int stepCount) {
        log("stepStart", stepId, stepName, stepCount);
    }

    public void stepEnd(int stepId, String stepName, int stepCount) {
        log("stepEnd", stepId, stepName, stepCount);
    }

    public void accountAuthToGameTime() {
        log("accountAuthToGameTime");
    }

    public void roleLogin(int serverId, String serverName, String cpOpenId, int vipLevel, int xpLevel, int sex, int karma, int photoUrl, int level, int purchasedAmount, String race, int classType) {
        log("roleLogin", serverId, serverName, cpOpenId, vipLevel, xpLevel, sex, karma, photoUrl, level, purchasedAmount, race, classType);
        // roleLogin and roleRegister both replace the id that cancelAccountData would cancel;
        // logout clears it.
        mCpOpenId = cpOpenId;
    }

    public void roleRegister(int serverId, String serverName, String cpOpenId, int vipLevel, int xpLevel, int sex, int karma, int photoUrl, int level, int purchasedAmount, String race, int classType) {
        log("roleRegister", serverId, serverName, cpOpenId, vipLevel, xpLevel, sex, karma, photoUrl, level, purchasedAmount, race, classType);
        mCpOpenId = cpOpenId;
    }

    public void taskStart(int serverId, String serverName, int vipLevel, int xpLevel, int purchasedAmount) {
        log("taskStart", serverId, serverName, vipLevel, xpLevel, purchasedAmount);
    }

    public void taskProcessing(int serverId, String serverName, int vipLevel, int xpLevel, int purchasedAmount, int random) {
        log("taskProcessing", serverId, serverName, vipLevel, xpLevel, purchasedAmount, random);
    }

    public void taskFinish(int serverId, String serverName, int vipLevel, int xpLevel, int purchasedAmount) {
        log("taskFinish", serverId, serverName, vipLevel, xpLevel, purchasedAmount);
    }

    public void setPayListener(ServiceListener listener) {
        log("setPayListener");
        mPayListener = listener;
    }

    /**
     * The platform's own pay: no pay service here, so nothing is paid (onPayFail, status 3).
     */
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, null, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        log("launchPurchase", iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
        try {
            answer(mPayListener, "onPayFail", new JSONObject().put("iap_id", iapId).put("cp_order_id", cpOrderId)
                    .put("status", 3).put("message", "unpaid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void payRequest(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        log("payRequest", serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public void paySuccess(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        log("paySuccess", serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public void payFail(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        log("payFail", serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public void payCancel(int serverId, String serverName, int vipLevel, int xpLevel, int sex, String race, int level, String orderId, String oriOrderId, String category, int clazz) {
        log("payCancel", serverId, serverName, vipLevel, xpLevel, sex, race, level, orderId, oriOrderId, category, clazz);
    }

    public void alterCurrency(int serverId, String accountId, String cpOpenId, int vipLevel, String serverName, int xpLevel, int karma, int sex, int level, int reason, String race, int classType, String attachName) {
        log("alterCurrency", serverId, accountId, cpOpenId, vipLevel, serverName, xpLevel, karma, sex, level, reason, race, classType, attachName);
    }

    public void postCrashLog(String logMessage) {
        log("postCrashLog", logMessage);
    }

    public void postErrorLog(String logMessage) {
        log("postErrorLog", logMessage);
    }

    public void operateFinal(int operateType, String data) {
        log("operateFinal", operateType, data);
    }

    public void goToWeb(String url, int type) {
        log("goToWeb", url, type);
    }

    public void goToWebDialog(String url, int orientation) {
        log("goToWebDialog", url, orientation);
    }

    public void customizeEvent(int eventId) {
        log("customizeEvent", eventId);
    }

    public void customizeEvent(int eventId, long time) {
        log("customizeEvent", eventId, time);
    }

    public void customizeEvent(int eventId, String jsonData) {
        log("customizeEvent", eventId, jsonData);
    }

    public void adCustomizeEvent(int eventId) {
        log("adCustomizeEvent", eventId);
    }

    public void adCustomizeEvent(int eventId, String jsonData) {
        log("adCustomizeEvent", eventId, jsonData);
    }

    public void customizeEventToALiYun(int eventId, String jsonData) {
        log("customizeEventToALiYun", eventId, jsonData);
    }

    public void gotoMarket() {
        log("gotoMarket", context().getPackageName());
    }

    public void restartApp() {
        log("restartApp");
    }

    public void setFloatViewLocation(int location) {
        log("setFloatViewLocation", location);
    }

    public void setFloatViewLocation(int location, int x, int y) {
        log("setFloatViewLocation", location, x, y);
    }

    public void initAliyunParameter(String regionId, String accessKeyId, String accessKeySecret) {
        log("initAliyunParameter", regionId, accessKeyId, accessKeySecret);
    }

    public void sendAliyun(String product, String topic, String tag, String key, String content) {
        log("sendAliyun", product, topic, tag, key, content);
    }

    public void setLogFileEnable(boolean ensure, int hour) {
        log("setLogFileEnable", ensure, hour);
    }

    public void setSensorListener(ServiceListener listener) {
        log("setSensorListener");
        mSensorListener = listener;
    }

    /**
     * The device is taken as held still and upright as its display is turned: gravity points
     * down the screen.
     */
    public void startGravitySensor() {
        log("startGravitySensor");
        int rotation = ((DisplayManager) context().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY).getRotation();
        float g = 9.81f;
        // For example, rotation 90 gives (9.81, 0, 0) and rotation 180 gives (0, -9.81, 0); one
        // answer is sent and no sensor is registered, so no updates follow.
        float x = rotation == Surface.ROTATION_90 ? g : rotation == Surface.ROTATION_270 ? -g : 0;
        float y = rotation == Surface.ROTATION_0 ? g : rotation == Surface.ROTATION_180 ? -g : 0;
        sensor("gravity", x, y, 0);
    }

    /**
     * Held still, the device turns at no speed.
     */
    public void startGyroscopeSensor() {
        log("startGyroscopeSensor");
        sensor("gyroscope", 0, 0, 0);
    }

    private void sensor(String name, float x, float y, float z) {
        try {
            answer(mSensorListener, "onSensorChanged", new JSONObject().put("sensor", name).put("x", x).put("y", y).put("z", z));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startVibrate(long milliseconds) {
        log("startVibrate", milliseconds);
        ((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    public void setPhotoAlbumListener(ServiceListener listener) {
        log("setPhotoAlbumListener");
        mPhotoListener = listener;
    }

    /**
     * The newest picture in the device's DCIM folder stands for the one the user picks.
     */
    public void jumpPhotoAlbum() {
        log("jumpPhotoAlbum");
        File newest = null;
        // listFiles gives null when DCIM is missing or unreadable, so that case is treated as
        // empty; only files directly in DCIM count, not those in its subfolders.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // With equal modification times, the earlier listed file is kept.
            if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        try {
            if (newest == null) {
                answer(mPhotoListener, "onPhotoAlbumFail", new JSONObject().put("error", "no picture in the album"));
            } else {
                answer(mPhotoListener, "onPhotoAlbumSuccess", new JSONObject().put("path", newest.getAbsolutePath()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnShareListener(ServiceListener listener) {
        log("setOnShareListener");
        mShareListener = listener;
    }

    public void googleShare(String optionsStr, String onlyOneTag, String messageText) {
        log("googleShare", optionsStr, onlyOneTag, messageText);
        share("google", messageText, onlyOneTag, null);
    }

    public void facebookShare(String bitmapPath, String bitmapName) {
        log("facebookShare", bitmapPath, bitmapName);
        // Fails unless bitmapPath names an existing file; the path is still passed as the target.
        share("facebook", bitmapName, bitmapPath, new File(bitmapPath).isFile() ? null : "no picture at " + bitmapPath);
    }

    public void facebookShare(String url) {
        log("facebookShare", url);
        share("facebook", null, url, url.startsWith("http://") || url.startsWith("https://") ? null : "not a web address: " + url);
    }

    public void twitterShare(String text, String url, String tweetGameName) {
        log("twitterShare", text, url, tweetGameName);
        share("twitter", text, url, null);
    }

    private void share(String platform, String text, String target, String error) {
        try {
            JSONObject data = new JSONObject().put("platform", platform).put("text", text).put("target", target);
            // org.json removes a key put with null, so a success answer has no error field and a
            // null text leaves text out.
            answer(mShareListener, error == null ? "onShareSuccess" : "onShareFail", data.put("error", error));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No social account is signed in here, so the list holds nobody.
     */
    public void getFriendList(ServiceListener listener) {
        log("getFriendList");
        try {
            answer(listener, "onFriendList", new JSONObject().put("friends", new JSONArray()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logAchievedLevelEvent(String levelName) {
        log("logAchievedLevelEvent", levelName);
    }

    public void logJoinGroupEvent(String groupId, String level, String userId) {
        log("logJoinGroupEvent", groupId, level, userId);
    }

    public void logCompletedTutorialEvent(String achievementId, boolean isPurchase) {
        log("logCompletedTutorialEvent", achievementId, isPurchase);
    }

    public void logCreateGroupEvent(String platformName, String cpOpenId, String guildId, String guildName) {
        log("logCreateGroupEvent", platformName, cpOpenId, guildId, guildName);
    }

    public void logPurchasedEvent(String productId, int category, String serverId, String serverName, String cpOpenId, double productImage) {
        log("logPurchasedEvent", productId, category, serverId, serverName, cpOpenId, productImage);
    }

    /**
     * Cancels the account of the role last signed in; with none, there is nothing to cancel.
     */
    public void cancelAccountData(Activity activity, ServiceListener listener) {
        log("cancelAccountData", activity.getLocalClassName(), mCpOpenId);
        try {
            if (mCpOpenId == null) {
                answer(listener, "onCancelAccountFail", new JSONObject().put("error", "no role signed in"));
            } else {
                answer(listener, "onCancelAccountSuccess", new JSONObject().put("cp_open_id", mCpOpenId));
                // The id is cleared only after a success answer, so a repeated call fails.
                mCpOpenId = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
