package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The card-key commodity grid (CardKeySelectActivity): like the coupon list, it scrolls the focused
 * item to the middle when the D-pad moves focus.
 */
public class ExchangeCourseRecyclerView extends CouponRecyclerView {

    /**
     * Adds nothing of its own; all centring comes from
     * CouponRecyclerView.requestChildRectangleOnScreen.
     */
    public ExchangeCourseRecyclerView(Context context) {
        super(context);
    }

    public ExchangeCourseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExchangeCourseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
