package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that can scroll a child to its
 * middle.
 */
public class YkVerMidRecyclerView extends RecyclerView {

    public YkVerMidRecyclerView(Context context) {
        super(context);
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Scrolls so that the child's centre lies on the list's centre line. */
    public void scrollToCenter(View child) {
        // child must be a direct child, since getTop is relative to this list. E.g. top 500,
        // height 200 and list height 800 scroll by 200.
        int childCenter = child.getTop() + child.getHeight() / 2;
        smoothScrollBy(0, childCenter - getHeight() / 2);
    }
}
