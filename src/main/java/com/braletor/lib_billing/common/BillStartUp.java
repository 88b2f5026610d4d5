/*
 * Holds the static billing state: a channel purchase manager loaded by reflection from a setting,
 * the listeners MainActivity sets, and the account stored by initGooglePay. buy reads that
 * account, creates the order at OrderService on the calling thread, and posts the order text as
 * event 1106. A static EventBus listener turns events 1100, 1104 and 1106 into JSONObjects for the
 * stored listeners. Listeners can be set before or after init, because init hands on whatever is
 * stored and the setters forward to a loaded manager.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.text.TextUtils;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import orderservice.OrderService;

/**
 * The platform path of login and pay: makes the channel's purchase manager the settings name,
 * creates orders at the platform's order service and hands the results to MainActivity's
 * listeners.
 */
public class BillStartUp {
    private static final String REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    /**
     * Prefix joined to the setting's class name: a setting of X loads com.braletor.bill.X.
     */
    private static final String PURCHASE_PACKAGE = "com.braletor.bill.";

    /**
     * True when the build names no channel purchase manager: login then goes to the user center.
     */
    public static boolean isBradedex;

    /**
     * A successful login (event 1100) besides what the channel's platform listener reports.
     */
    public interface OnLoaderListener extends CommonPurchase.PlatformListener {
        void onLoginSuccess(JSONObject loginMessage);
    }

    /**
     * A paid order (event 1104) besides the channel's failures and cancels.
     */
    public interface OnPayListener extends CommonPurchase.PayListener {
        void paySuccess(JSONObject payMessage);
    }

    /**
     * An order created for the channel's pay (event 1106).
     */
    public interface OnCreateOrderListener {
        void onCreateOrder(JSONObject order);
    }

    /**
     * Stays null until init loads a manager, and becomes null again if a later init fails to load
     * one.
     */
    private static CommonPurchase sPurchase;
    private static OnLoaderListener sLoaderListener;
    private static OnPayListener sPayListener;
    private static OnCreateOrderListener sCreateOrderListener;

    /**
     * The account fields start at 0 and null. A buy before initGooglePay therefore sends
     * accountServerId 0 and omits the null fields.
     */
    private static int sServerId;
    private static String sAccessToken;
    private static int sAccountType;
    private static String sAccountName;
    private static String sOpenId;

    /**
     * Registered once by init. Event numbers other than 1100, 1104 and 1106, including the
     * activity's negative lifecycle numbers, fall through.
     */
    private static final EventListener sEventListener = new EventListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onEvent(int what, Object data) {
            switch (what) {
                case 1100:
                    if (null != sLoaderListener) {
                        // For 1100 and 1104 the data must be a Map<String, Object>; anything else
                        // throws ClassCastException back to the poster.
                        sLoaderListener.onLoginSuccess(new JSONObject((Map<String, Object>) data));
                    }
                    break;
                case 1104:
                    if (null != sPayListener) {
                        sPayListener.paySuccess(new JSONObject((Map<String, Object>) data));
                    }
                    break;
                case 1106:
                    if (null != sCreateOrderListener) {
                        try {
                            // buy posts order.toString(), so the text is parsed back here. If it
                            // does not parse, the error is logged and the listener is not called.
                            sCreateOrderListener.onCreateOrder(new JSONObject(String.valueOf(data)));
                        } catch (JSONException e) {
                            LogUtils.e("BillStartUp--created order: " + e);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The channel's set-up with the game's activity. Registered before the purchase manager, so
     * MainActivity hears a created order before the channel's pay answers it.
     */
    public static void init(Activity activity) {
        EventBus.getInstance().register(sEventListener);
        // On a repeat init the old manager is taken off the bus so it no longer hears events.
        if (null != sPurchase) {
            EventBus.getInstance().unregister(sPurchase);
            sPurchase = null;
        }
        // An absent setting gives null, which isEmpty treats like an empty one, so no manager is
        // loaded.
        String className = PlatformConfig.getInstance().get(REFLEX_CLASS_NAME);
        if (!TextUtils.isEmpty(className)) {
            try {
                // The class needs a no-argument constructor and must extend CommonPurchase. A
                // missing class, a failing constructor or a wrong type is caught below, logged,
                // and leaves sPurchase null.
                sPurchase = (CommonPurchase) Class.forName(PURCHASE_PACKAGE + className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                LogUtils.e("BillStartUp--no purchase manager " + className + ": " + e);
            }
        }
        // True both when no class is set and when loading it failed.
        isBradedex = null == sPurchase;
        LogUtils.d("BillStartUp--init " + className + " isBradedex=" + isBradedex);
        if (null != sPurchase) {
            // The listeners are handed on before initSdk, so the manager has them when it starts.
            // They may still be null here; the setters forward them later.
            sPurchase.setPlatformListener(sLoaderListener);
            sPurchase.setPayListener(sPayListener);
            sPurchase.initSdk(activity);
        }
    }

    public static void setLoaderListener(OnLoaderListener listener) {
        sLoaderListener = listener;
        if (null != sPurchase) {
            sPurchase.setPlatformListener(listener);
        }
    }

    public static void setPayListener(OnPayListener listener) {
        sPayListener = listener;
        if (null != sPurchase) {
            sPurchase.setPayListener(listener);
        }
    }

    public static void setCreateOrderListener(OnCreateOrderListener listener) {
        // Used only by the static event listener and never passed to the manager.
        sCreateOrderListener = listener;
    }

    public static void showLogin() {
        // Without a manager, showLogin and logout do nothing.
        if (null != sPurchase) {
            sPurchase.login();
        }
    }

    public static void logout() {
        if (null != sPurchase) {
            sPurchase.logout();
        }
    }

    /**
     * Keeps the signed-in account the platform's orders are created for.
     */
    public static void initGooglePay(int serverId, String accessToken, int accountType, String accountName, String openId) {
        LogUtils.d("BillStartUp--initGooglePay " + serverId + " " + accountName);
        // Kept until the next call; nothing clears them.
        sServerId = serverId;
        sAccessToken = accessToken;
        sAccountType = accountType;
        sAccountName = accountName;
        sOpenId = openId;
    }

    /**
     * Creates the order at the platform's order service and posts it as JSON on 1106, where the
     * channel's purchase manager pays it.
     */
    public static void buy(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleLevel, int vipLevel, String paymentType) {
        LogUtils.d("BillStartUp--buy " + iapId);
        try {
            JSONObject request = new JSONObject();
            request.put("appId", PlatformConfig.getInstance().getAppId());
            request.put("platformId", PlatformConfig.getInstance().getPlatformId());
            request.put("accountServerId", sServerId);
            request.put("accessToken", sAccessToken);
            request.put("accountType", sAccountType);
            request.put("accountName", sAccountName);
            request.put("openId", sOpenId);
            request.put("iapId", iapId);
            request.put("cpOrderId", cpOrderId);
            request.put("extraParams", extraParams);
            request.put("realCurrencyAmount", realCurrencyAmount);
            request.put("realCurrencyType", realCurrencyType);
            request.put("serverId", serverId);
            request.put("roleId", roleId);
            request.put("cpOpenId", cpOpenId);
            request.put("roleName", roleName);
            request.put("roleLevel", roleLevel);
            request.put("vipLevel", vipLevel);
            request.put("paymentType", paymentType);
            // Runs on the caller's thread. Only JSONException is caught here, so other failures
            // reach the caller and no 1106 event is posted.
            JSONObject order = OrderService.getInstance().createOrder(request);
            // Posted as text rather than a JSONObject, so every 1106 listener receives a String.
            EventBus.getInstance().postEvent(1106, order.toString());
        } catch (JSONException e) {
            LogUtils.e("BillStartUp--buy " + iapId + ": " + e);
        }
    }

    public static void buy(String productId) {
        // Every other field is "" or 0, so the request carries only the product id and the stored
        // account.
        buy(productId, "", "", 0, "", 0, "", "", "", 0, 0, "");
    }
}
