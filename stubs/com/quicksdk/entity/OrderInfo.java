package com.quicksdk.entity;

/**
 * Stand-in for QuickSDK's order entity: what the game asks the channel to charge.
 */
public class OrderInfo {
    private String cpOrderId;
    private String goodsName;
    private String goodsDesc;
    private int count;
    private double amount;
    private double price;
    private String goodsId;
    private String extrasParams;
    private String callbackUrl;

    public void setCpOrderID(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setGoodsID(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCpOrderID() {
        return cpOrderId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + " goods " + goodsId + " (" + goodsName + ") x" + count + " price " + price
                + " amount " + amount + " callback " + callbackUrl;
    }
}
