package com.jkjoy;

import com.braletor.engine_common.utils.LogUtils;

/**
 * Stand-in for the jkjoy pay entry: there is no pay service behind it, so the order is logged and
 * nothing is paid.
 */
public class Initialization {

    public static void toPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        LogUtils.d("Initialization--toPay " + iapId + " " + cpOrderId + " " + extraParams + " " + realCurrencyAmount + " " + realCurrencyType + " " + serverId + " " + roleId + " " + cpOpenId + " " + roleName + " " + roleCreateTime + " " + roleLevel + " " + vipLevel + " " + goodsName + ": unpaid");
    }
}
