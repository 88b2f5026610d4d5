package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/**
 * Stand-in for QuickSDK's Payment: there is no channel to charge, so pay answers the PayNotifier
 * unpaid (onFailed), unless a test's own answerNextPaid() made the next pay answer paid.
 */
public class Payment {
    private static final Payment sInstance = new Payment();

    private boolean nextPaid;
    private int sdkOrders;

    public static Payment getInstance() {
        return sInstance;
    }

    /** For tests: the next pay answers paid. */
    public void answerNextPaid() {
        nextPaid = true;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(QuickSDK.TAG, "pay " + orderInfo + " for " + gameRoleInfo);
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        boolean paid = nextPaid;
        nextPaid = false;
        if (null == notifier) {
            return;
        }
        if (paid) {
            notifier.onSuccess("QK" + (++sdkOrders), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            notifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
