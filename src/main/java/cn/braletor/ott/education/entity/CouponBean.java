package cn.braletor.ott.education.entity;

import java.util.List;

/** getCoupon payload: server time and the coupons. */
public class CouponBean {
    /**
     * Server time, as opposed to the device clock.
     */
    private long time;
    private List<DataBean> data;

    public long getTime() { return time; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String couponName;
        // sent with a pre-order that uses the coupon
        private String couponCode;
        private String couponDictionaryCode;
        private int denomination;
        /**
         * With denomination 500 and threshold 3000, the coupon takes 5 yuan off prices of 30 yuan
         * and up.
         */
        private int threshold;
        private String endTime;

        public String getCouponName() { return couponName; }
        public String getCouponCode() { return couponCode; }
        public String getCouponDictionaryCode() { return couponDictionaryCode; }
        /** In fen. */
        public int getDenomination() { return denomination; }
        /** Lowest price (fen) the coupon applies to; 0 = no threshold. */
        public int getThreshold() { return threshold; }
        /** "yyyy-MM-dd HH:mm:ss". */
        public String getEndTime() { return endTime; }
    }
}
