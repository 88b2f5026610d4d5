/*
 * Base class that a channel's purchase manager extends. BillStartUp creates it by reflection,
 * hands it the two listeners, and then calls initSdk, which keeps the activity and registers the
 * object on the EventBus. Subclasses override login, logout and onEvent, whose defaults do
 * nothing. Failures and cancels go to the listeners as getPayMessage JSON, while successes go out
 * as events 1100 and 1104.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.util.JsonUtils;

/**
 * Base of a channel's purchase manager: it hears the EventBus once initSdk has run, and answers
 * login and pay results through the listeners BillStartUp hands on.
 */
public abstract class CommonPurchase implements EventListener {

    /**
     * What a channel's login reports besides a successful login (event 1100).
     */
    public interface PlatformListener {
        void onLoginError(String message);

        void onLoginCancel();

        void onLogoutSuccess();
    }

    /**
     * What a channel's pay reports besides a paid order (event 1104): getPayMessage's JSON.
     */
    public interface PayListener {
        void payFail(String payMessage);

        void payCancel(String payMessage);
    }

    protected Activity mActivity;
    /**
     * BillStartUp may hand in null here before MainActivity sets its listeners, and replaces them
     * later through the setters, so subclasses must check for null.
     */
    protected PlatformListener platformListener;
    protected PayListener mPayListener;
    protected String mOrderId;

    public void setPlatformListener(PlatformListener platformListener) {
        this.platformListener = platformListener;
    }

    public void setPayListener(PayListener payListener) {
        this.mPayListener = payListener;
    }

    /**
     * A subclass that overrides this must call super, or it never hears the bus and mActivity
     * stays null.
     */
    public void initSdk(Activity activity) {
        this.mActivity = activity;
        EventBus.getInstance().register(this);
    }

    public void login() {
    }

    public void logout() {
    }

    /**
     * Receives every posted event, including the activity's lifecycle numbers and the 1106 order
     * text.
     */
    @Override
    public void onEvent(int what, Object data) {
    }

    /**
     * For example ("p1", "o9", 2, "fail", "c3") gives
     * {"iap_id":"p1","order_id":"o9","status":2,"message":"fail","cp_order_id":"c3"}. A null
     * argument leaves its key out.
     */
    protected String getPayMessage(String iapId, String orderId, int status, String message, String cpOrderId) {
        return new JsonUtils()
                .toJson("iap_id", iapId)
                .toJson("order_id", orderId)
                .toJson("status", status)
                .toJson("message", message)
                .toJson("cp_order_id", cpOrderId)
                .toString();
    }
}
