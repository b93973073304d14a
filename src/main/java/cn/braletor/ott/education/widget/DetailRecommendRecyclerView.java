package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recommendation row of the detail screen (no adapter is set on it, so it stays empty).
 */
public class DetailRecommendRecyclerView extends RecyclerView {

    public DetailRecommendRecyclerView(Context context) {
        super(context);
    }

    public DetailRecommendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes an adapter position. With no adapter set, this never focuses anything.
     */
    public void letTargetItemFocused(int position) {
        DetailSelectionsRecyclerView.focusItem(this, position);
    }
}
