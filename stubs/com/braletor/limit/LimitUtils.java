package com.braletor.limit;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.engine_common.SdkImpl.ServiceListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.evlato.sdk.TrackSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the anti-addiction limits service (real-name ID card view, play time, monthly
 * charge limit): there is no real-name server. The charge limit is kept here: each month's paid
 * total is stored on the device, and a charge that would take it past the setting
 * limit_month_money is refused. The ID card view, once shown, stays: no server confirms an ID.
 * The remaining time answered is what is left of today.
 */
public class LimitUtils {
    private static final LimitUtils sInstance = new LimitUtils();
    private ServiceListener mRemainingTimeListener;
    private boolean mIDCardViewShown;

    public static LimitUtils getInstance() {
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return TrackSDK.mHostContext.getSharedPreferences("limit", Context.MODE_PRIVATE);
    }

    private static String monthKey() {
        return "month_total_" + new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
    }

    public boolean allowToCharge(int money) {
        long total = prefs().getLong(monthKey(), 0);
        long limit = Long.parseLong(SdkConfig.getInstance().getKey("limit_month_money"));
        boolean allowed = total + money <= limit;
        LogUtils.d("LimitUtils--allowToCharge " + money + ", month total " + total + ", limit " + limit + (allowed ? ": allowed" : ": refused"));
        return allowed;
    }

    public void updateMothTotalMoney(int money) {
        long total = prefs().getLong(monthKey(), 0) + money;
        prefs().edit().putLong(monthKey(), total).apply();
        LogUtils.d("LimitUtils--updateMothTotalMoney " + money + ", month total " + total);
    }

    public boolean isShowIDCardView() {
        LogUtils.d("LimitUtils--isShowIDCardView " + mIDCardViewShown);
        return mIDCardViewShown;
    }

    public void showIDCardView() {
        LogUtils.d("LimitUtils--showIDCardView");
        mIDCardViewShown = true;
    }

    public void setRemainingTimeListener(ServiceListener listener) {
        LogUtils.d("LimitUtils--setRemainingTimeListener");
        mRemainingTimeListener = listener;
    }

    public void showRemainTimeView(int gravity) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long seconds = (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        LogUtils.d("LimitUtils--showRemainTimeView " + gravity + ", " + seconds + " s left today");
        if (mRemainingTimeListener == null) {
            return;
        }
        try {
            mRemainingTimeListener.onAnswer("onRemainingTime", new JSONObject().put("remaining_seconds", seconds).put("gravity", gravity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
