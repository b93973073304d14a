package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recommendation row of the detail
 * screen (the first commit never fills it).
 */
public class DetailRecommendRecyclerView extends RecyclerView {

    public DetailRecommendRecyclerView(Context context) {
        super(context);
    }

    public DetailRecommendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void letTargetItemFocused(int position) {
        DetailSelectionsRecyclerView.focusItem(this, position);
    }
}
