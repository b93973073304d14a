package com.xmxgame.pay;

import org.json.JSONObject;

/** Stand-in for the Shafa (xmxgame) pay SDK (not served here): the order to pay. */
public class PayInfo {
    JSONObject customData;
    String name;
    int quantity;
    double price;
    String callbackOrderID;

    public void setCustomData(JSONObject customData) { this.customData = customData; }
    public void setName(String name) { this.name = name; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public void setPrice(double price) { this.price = price; }
    public String getCallbackOrderID() { return callbackOrderID; }
}
