package com.coocaa.ccapi;

/** Stand-in for the Coocaa pay SDK (not served here): the order (setter names as the SDK spells them). */
public class OrderData {
    String appcode, productName, productType, specialType, tradeId;
    double amount;

    public void setappcode(String appcode) { this.appcode = appcode; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductType(String productType) { this.productType = productType; }
    public void setSpecialType(String specialType) { this.specialType = specialType; }
    public void setTradeId(String tradeId) { this.tradeId = tradeId; }
    public void setamount(double amount) { this.amount = amount; }
}
