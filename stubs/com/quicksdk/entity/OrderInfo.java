/* Stand-in for QuickSDK's OrderInfo (a channel's billing SDK, not rebuilt here): the fields it is given, in order. */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public String getCpOrderID() {
        return (String) fields.get("cpOrderID");
    }

    public void setCpOrderID(String cpOrderID) {
        fields.put("cpOrderID", cpOrderID);
    }

    public void setGoodsName(String goodsName) {
        fields.put("goodsName", goodsName);
    }

    public void setCount(int count) {
        fields.put("count", count);
    }

    public void setAmount(int amount) {
        fields.put("amount", amount);
    }

    public void setGoodsID(String goodsID) {
        fields.put("goodsID", goodsID);
    }

    public void setGoodsDesc(String goodsDesc) {
        fields.put("goodsDesc", goodsDesc);
    }

    public void setPrice(int price) {
        fields.put("price", price);
    }

    public void setExtrasParams(String extrasParams) {
        fields.put("extrasParams", extrasParams);
    }

    public void setCallbackUrl(String callbackUrl) {
        fields.put("callbackUrl", callbackUrl);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
