/*
 * registerPush makes a fresh random 32-character hex token on each call, replacing the last one,
 * and getToken returns the latest token issued.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.NotificationManager;
import android.content.Context;

import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the push SDKs (the push service and UMeng push): there is no push server, so
 * registerPush issues a new token at once and tells both registered listeners; local
 * notifications are kept in a list until cleared.
 */
public class PushImpl {
    private static final PushImpl sInstance = new PushImpl();
    private final List<String> mNotifications = new ArrayList<>();
    private ServiceListener mPushListener;
    private ServiceListener mUMengListener;
    private String mToken = "";

    public static PushImpl getInstance() {
        return sInstance;
    }

    public void initPush(Context context) {
        LogUtils.d("PushImpl--initPush " + context.getPackageName());
    }

    public void setPushListener(ServiceListener listener) {
        LogUtils.d("PushImpl--setPushListener");
        mPushListener = listener;
    }

    public void setUMengPushListener(ServiceListener listener) {
        LogUtils.d("PushImpl--setUMengPushListener");
        mUMengListener = listener;
    }

    public void registerPush() {
        mToken = UUID.randomUUID().toString().replace("-", "");
        LogUtils.d("PushImpl--registerPush token " + mToken);
        try {
            if (mPushListener != null) {
                mPushListener.onAnswer("onPushRegister", new JSONObject().put("token", mToken));
            }
            if (mUMengListener != null) {
                mUMengListener.onAnswer("onUMengPushRegister", new JSONObject().put("device_token", mToken));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifications are only kept in memory; none is scheduled or shown, and
     * clearLocalNotifications just empties the list.
     */
    public void addLocalNotification(Context context, String json) {
        mNotifications.add(json);
        LogUtils.d("PushImpl--addLocalNotification " + json + ", " + mNotifications.size() + " kept");
    }

    public void clearLocalNotifications(Context context) {
        LogUtils.d("PushImpl--clearLocalNotifications " + mNotifications.size() + " cleared");
        mNotifications.clear();
    }

    public void cancelAllNotifaction(Context context) {
        LogUtils.d("PushImpl--cancelAllNotifaction");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public String getToken() {
        LogUtils.d("PushImpl--getToken " + mToken);
        return mToken;
    }
}
