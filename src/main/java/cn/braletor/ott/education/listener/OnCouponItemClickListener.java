package cn.braletor.ott.education.listener;

/**
 * A click on a coupon.
 */
public interface OnCouponItemClickListener {
    /**
     * Only the position is passed, not the coupon itself.
     */
    void onItemClick(int position);
}
