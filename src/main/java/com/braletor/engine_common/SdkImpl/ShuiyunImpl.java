/*
 * Forwards app, activity and purchase events to the AdEvent library, but only when config key
 * open_shuiyun equals "0". The flag is read once, in the constructor, and getInstance creates and
 * caches one shared object. Each method logs its tag first and then checks the flag, so the log
 * shows calls even when nothing is forwarded.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.shuiyunadlib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class ShuiyunImpl {
    private static final String OPEN_SHUIYUN = "0";
    private boolean isOpenShuiyun = false;
    private static ShuiyunImpl sShuiyunImpl;

    /**
     * The constructor is public, so code can also build separate instances. Each one reads the
     * config again.
     */
    public ShuiyunImpl() {
        // Comparing from the constant side means a null config value turns the flag off instead of
        // throwing.
        this.isOpenShuiyun = OPEN_SHUIYUN.equals(SdkConfig.getInstance().getKey("open_shuiyun"));
        LogUtils.d("ShuiyunImpl--openShuiyun : " + this.isOpenShuiyun);
    }

    public static ShuiyunImpl getInstance() {
        if (sShuiyunImpl == null) {
            synchronized (ShuiyunImpl.class) {
                if (sShuiyunImpl == null) {
                    sShuiyunImpl = new ShuiyunImpl();
                }
            }
        }
        return sShuiyunImpl;
    }

    /**
     * Application-level setup. It takes the Application, while initAd below takes an Activity.
     */
    public void init(Application application) {
        LogUtils.d("ShuiyunImpl--init");
        if (!this.isOpenShuiyun) {
            return;
        } else {
            AdEvent.init(application);
        }
    }

    public void initAd(Activity activity) {
        // This logs the same tag as init, so the two calls look the same in the log.
        LogUtils.d("ShuiyunImpl--init");
        if (!this.isOpenShuiyun) {
            return;
        } else {
            AdEvent.initAd(activity);
        }
    }

    public void setUserUniqueID(String userUniqueID) {
        LogUtils.d("ShuiyunImpl--setUserUniqueID");
        if (!this.isOpenShuiyun) {
            return;
        }
    }

    public void register(String openId) {
        LogUtils.d("ShuiyunImpl--register");
        if (!this.isOpenShuiyun) {
            return;
        }
    }

    /**
     * Passes all nine arguments to AdEvent.purchase in the same order. Any change to this
     * parameter list must keep that order in step with the library call.
     */
    public void purchase(String trade_type, String currency, String id, int money, String userId, String zoneId, boolean status, int price, String bundle) {
        LogUtils.d("ShuiyunImpl--purchase");
        if (!this.isOpenShuiyun) {
            return;
        } else {
            AdEvent.purchase(trade_type, currency, id, money, userId, zoneId, status, price,bundle);
        }
    }

    /**
     * onResume, onPause and onDestroy each forward to the AdEvent method of the same name when
     * enabled. Only the first two pass the Activity.
     */
    public void onResume(Activity activity) {
        LogUtils.d("ShuiyunImpl--onResume");
        if (!this.isOpenShuiyun) {
            return;
        } else {
            AdEvent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        LogUtils.d("ShuiyunImpl--onPause");
        if (!this.isOpenShuiyun) {
            return;
        } else {
            AdEvent.onPause(activity);
        }
    }

    public void onDestroy() {
        LogUtils.d("ShuiyunImpl--onDestroy");
        if (!this.isOpenShuiyun) {
            return;
        } else {
            AdEvent.onDestroy();
        }
    }
}
