package cn.braletor.ott.education.entity;

/** queryoOrReceiveCoupon payload. */
public class QueryoOrReceiveCouponData {
}
