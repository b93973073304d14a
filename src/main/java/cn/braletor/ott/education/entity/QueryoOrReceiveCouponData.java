/*
 * Carries just the coupon status, a string that stays null when absent.
 */
package cn.braletor.ott.education.entity;

/** queryoOrReceiveCoupon payload; status "2" = received. */
public class QueryoOrReceiveCouponData {
    private String status;

    public String getStatus() { return status; }
}
