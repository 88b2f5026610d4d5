/*
 * Bean for an order, with private fields and getters only. Gson fills it from JSON whose keys
 * match the field names, as in JsonUtils.fromJson(text, Order.class). A key missing from the JSON
 * leaves its field null, 0 or 0.0.
 */
package com.braletor.lib_billing.common.bean;

/**
 * An order the platform's order service created, as BillStartUp posts it (JSON keys are these
 * field names).
 */
public class Order {
    private String orderId;
    private String iapId;
    private String cpOrderId;
    private String goodsName;
    /** In cents, as the script passes it to launchPay. */
    private double realCurrencyAmount;
    private int serverId;
    private String roleId;
    private String roleName;
    /**
     * Public and without a getter, unlike the other fields.
     */
    public int roleLevel;
    private int vipLevel;
    private long roleCreateTime;

    public String getOrderId() {
        return orderId;
    }

    public String getIapId() {
        return iapId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }
}
