/* Stand-in for QuickSDK's OrderInfo: the order that the game hands to billing. */
package com.quicksdk.entity;

/**
 * Only cpOrderID can be read back, for the stub billing's failure answer; QuickSDK's OrderInfo
 * also has getters for the other fields.
 */
public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, goodsDesc, extrasParams, callbackUrl;
    private int count;
    private double amount, price;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "cpOrderID=" + cpOrderID + ", goodsName=" + goodsName + ", goodsID=" + goodsID + ", goodsDesc=" + goodsDesc
                + ", amount=" + amount + ", price=" + price + ", count=" + count + ", extrasParams=" + extrasParams
                + ", callbackUrl=" + callbackUrl;
    }
}
