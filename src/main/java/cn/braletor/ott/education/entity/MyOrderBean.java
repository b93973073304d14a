/*
 * Lists what the member holds, one asset code, name and expiry per entry.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** queryMemberOrderInfo payload: what the member holds and until when. */
public class MyOrderBean {
    private List<OrderInfo> orderList;

    public List<OrderInfo> getOrderList() { return orderList; }

    public static class OrderInfo {
        private String assetCode;
        private String assetName;
        /**
         * expireTime is kept as a string, so any date comparison needs the caller to parse it
         * first.
         */
        private String expireTime;

        public String getAssetCode() { return assetCode; }
        public String getAssetName() { return assetName; }
        public String getExpireTime() { return expireTime; }
    }
}
