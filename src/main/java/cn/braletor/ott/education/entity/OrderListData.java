/*
 * Lists a member's orders; each entry has the asset and policy, a coupon denomination, the pay
 * fee, a status and a creation time.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** getOrderList payload. */
public class OrderListData {
    private List<OrderData> orderList;

    public List<OrderData> getOrderList() { return orderList; }

    /**
     * One order row. Every field is read-only here and ints read 0 when absent, so a missing
     * orderStatus looks the same as status 0.
     */
    public static class OrderData {
        private int chargeType1;
        private String assetCode;
        private String policyCode;
        /**
         * couponDenomination and payFee are ints with no unit stated in this class.
         */
        private int couponDenomination;
        private int payFee;
        // shown in the order list row; orderStatus 0 = waiting for payment, 1 = paid
        private String orderCode;
        private int orderStatus;
        private String assetName;
        private String policyName;
        private String createTime;

        public int getChargeType1() { return chargeType1; }
        public String getAssetCode() { return assetCode; }
        public String getPolicyCode() { return policyCode; }
        public int getCouponDenomination() { return couponDenomination; }
        public int getPayFee() { return payFee; }
        public String getOrderCode() { return orderCode; }
        public int getOrderStatus() { return orderStatus; }
        public String getAssetName() { return assetName; }
        public String getPolicyName() { return policyName; }
        public String getCreateTime() { return createTime; }
    }
}
