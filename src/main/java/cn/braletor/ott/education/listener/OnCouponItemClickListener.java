package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing OnCouponItemClickListener: a click on a coupon.
 */
public interface OnCouponItemClickListener {
    void onItemClick(int position);
}
