package cn.braletor.ott.education.entity;

import java.util.List;

/** getCoupon payload: server time and the coupons. */
public class CouponBean {
    private long time;
    private List<DataBean> data;

    public long getTime() { return time; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String couponName;
        private int denomination;
        private int threshold;
        private String endTime;

        public String getCouponName() { return couponName; }
        /** In fen. */
        public int getDenomination() { return denomination; }
        /** Lowest price (fen) the coupon applies to; 0 = no threshold. */
        public int getThreshold() { return threshold; }
        /** "yyyy-MM-dd HH:mm:ss". */
        public String getEndTime() { return endTime; }
    }
}
