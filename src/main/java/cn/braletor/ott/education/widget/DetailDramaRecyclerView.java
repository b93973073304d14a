package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.DetailDramaAdapter;

/**
 * The row of episode groups ("1-10", "11-20")
 * under the episode row. Positions given to scrollToPosition and refreshTargetItemState are
 * episode indices; letTargetItemFocused takes a group index.
 */
public class DetailDramaRecyclerView extends RecyclerView {

    public DetailDramaRecyclerView(Context context) {
        super(context);
    }

    public DetailDramaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailDramaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Brings the group of the episode into view; isPlayChanged also marks that group. */
    public void scrollToPosition(int episode, boolean isPlayChanged) {
        // E.g. with GROUP_SIZE 10, episode 23 falls in group 2 ("21-30").
        int group = episode / DetailDramaAdapter.GROUP_SIZE;
        // Negative episodes are checked on their own because integer division rounds −5 / 10 to
        // group 0.
        if (getAdapter() == null || episode < 0 || group >= getAdapter().getItemCount()) return;
        scrollToPosition(group);
        // The episode index, not the group, is passed on, as refreshTargetItemState expects.
        if (isPlayChanged) refreshTargetItemState(episode);
    }

    /** Marks the group of the episode. */
    public void refreshTargetItemState(int episode) {
        if (getAdapter() instanceof DetailDramaAdapter) {
            ((DetailDramaAdapter) getAdapter()).notifyItemHalfed(episode);
        }
    }

    public void letTargetItemFocused(int group) {
        DetailSelectionsRecyclerView.focusItem(this, group);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // LEFT/RIGHT at either end of the row keep the focus on the current group.
        return DetailSelectionsRecyclerView.keepInRow(this, focused, direction, super.focusSearch(focused, direction));
    }
}
