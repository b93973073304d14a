package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The coupon list (CouponActivity).
 * Scrolls the focused item to the middle of the list when the D-pad moves focus.
 */
public class CouponRecyclerView extends RecyclerView {

    public CouponRecyclerView(Context context) {
        super(context);
    }

    public CouponRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // distance from the item's centre to the list's centre; the list stops at its ends
        int dy = (child.getTop() + child.getBottom() - getHeight()) / 2;
        // E.g. an item spanning 300–400 in a 400-high list gives dy = (300 + 400 − 400) / 2 = 150.
        // At 0 the item is already centred, and false reports that no scroll happened.
        if (dy == 0) {
            return false;
        }
        if (immediate) {
            scrollBy(0, dy);
        } else {
            smoothScrollBy(0, dy);
        }
        // true tells the framework that this list has handled the scroll itself.
        return true;
    }
}
