package com.funshion.sdk.api;

/** Stand-in for the Funshion pay SDK (not served here): the order; only the order code is kept. */
public class PayOrderData {
    final String orderCode;

    public PayOrderData(String accountId, String orderCode, String count, String price, String goodsName,
                        String goodsDesc, int payType, String notifyUrl, String extra) {
        this.orderCode = orderCode;
    }
}
