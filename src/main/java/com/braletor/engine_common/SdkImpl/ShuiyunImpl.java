package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.shuiyunadlib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

/**
 * Singleton accessor, but the constructor is public, so new ShuiyunImpl() builds a separate
 * instance that re-reads open_shuiyun.
 */
public class ShuiyunImpl {
    private static final String OPEN_TOUTIAO = "0";
    private boolean isOpenToutiao = false;
    private static ShuiyunImpl sToutiaoImpl;

    public ShuiyunImpl() {
        // Only the exact string "0" enables calls into AdEvent. A missing key (null) or any other
        // value disables them.
        this.isOpenToutiao = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_shuiyun"));
        LogUtils.d("ShuiyunImpl--openToutiao : " + this.isOpenToutiao);
    }

    public static ShuiyunImpl getInstance() {
        if (sToutiaoImpl == null) {
            synchronized (ShuiyunImpl.class) {
                if (sToutiaoImpl == null) {
                    sToutiaoImpl = new ShuiyunImpl();
                }
            }
        }
        return sToutiaoImpl;
    }

    public void init(Application application) {
        // Logging happens before the flag check, so these lines appear even when the flag is off.
        LogUtils.d("ShuiyunImpl--init");
        if (!this.isOpenToutiao) {
            return;
        } else {
            AdEvent.init(application);
        }
    }

    public void initAd(Activity activity) {
        // The log text matches init(), so the log alone does not tell init and initAd apart.
        LogUtils.d("ShuiyunImpl--init");
        if (!this.isOpenToutiao) {
            return;
        } else {
            AdEvent.initAd(activity);
        }
    }

    public void setUserUniqueID(String userUniqueID) {
        LogUtils.d("ShuiyunImpl--setUserUniqueID");
        if (!this.isOpenToutiao) {
            return;
        }
    }

    public void register(String openId) {
        LogUtils.d("ShuiyunImpl--register");
        if (!this.isOpenToutiao) {
            return;
        }
    }

    public void purchase(String trade_type, String currency, String id, int money, String userId, String zoneId, boolean status, int price, String bundle) {
        LogUtils.d("ShuiyunImpl--purchase");
        if (!this.isOpenToutiao) {
            return;
        } else {
            AdEvent.purchase(trade_type, currency, id, money, userId, zoneId, status, price,bundle);
        }
    }

    public void onResume(Activity activity) {
        LogUtils.d("ShuiyunImpl--onResume");
        if (!this.isOpenToutiao) {
            return;
        } else {
            AdEvent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        LogUtils.d("ShuiyunImpl--onPause");
        if (!this.isOpenToutiao) {
            return;
        } else {
            AdEvent.onPause(activity);
        }
    }

    public void onDestroy() {
        LogUtils.d("ShuiyunImpl--onDestroy");
        if (!this.isOpenToutiao) {
            return;
        } else {
            AdEvent.onDestroy();
        }
    }
}
