package cn.braletor.ott.education.entity;

/** getIsRecivedBirthdayCoupon payload. */
public class IsRecivedBirthdayCoupon {
}
