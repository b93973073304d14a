package cn.braletor.ott.education.entity;

import java.util.List;

/** getOrderList payload. */
public class OrderListData {
    private List<OrderData> orderList;

    public List<OrderData> getOrderList() { return orderList; }

    public static class OrderData {
        private int chargeType1;
        private String assetCode;
        private String policyCode;
        private int couponDenomination;
        private int payFee;

        public int getChargeType1() { return chargeType1; }
        public String getAssetCode() { return assetCode; }
        public String getPolicyCode() { return policyCode; }
        public int getCouponDenomination() { return couponDenomination; }
        public int getPayFee() { return payFee; }
    }
}
