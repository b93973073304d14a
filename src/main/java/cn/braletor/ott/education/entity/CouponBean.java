package cn.braletor.ott.education.entity;

import java.util.List;

/** getCoupon payload: server time and the coupons. */
public class CouponBean {
    private long time;
    private List<DataBean> data;

    public long getTime() { return time; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
    }
}
