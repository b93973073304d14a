package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.DetailSelectionsAdapter;

/**
 * The horizontal episode row of the detail
 * screen. Left and right keep focus inside the row.
 */
public class DetailSelectionsRecyclerView extends RecyclerView {

    public DetailSelectionsRecyclerView(Context context) {
        super(context);
    }

    public DetailSelectionsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSelectionsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Brings the episode into view; isPlayChanged also marks it as the one playing. */
    public void scrollToPosition(int position, boolean isPlayChanged) {
        // An out-of-range position is ignored, so nothing is scrolled or marked.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) return;
        scrollToPosition(position);
        if (isPlayChanged) refreshTargetItemState(position);
    }

    /** Marks the episode as the one playing. */
    public void refreshTargetItemState(int position) {
        if (getAdapter() instanceof DetailSelectionsAdapter) {
            ((DetailSelectionsAdapter) getAdapter()).setPlayIndex(position);
        }
    }

    public void letTargetItemFocused(int position) {
        focusItem(this, position);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return keepInRow(this, focused, direction, super.focusSearch(focused, direction));
    }

    /** Focuses the item, scrolling to it first when it is not laid out. */
    static void focusItem(RecyclerView rv, int position) {
        ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // The item is already laid out, so it is focused at once with no scroll.
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        if (rv.getAdapter() == null || position < 0 || position >= rv.getAdapter().getItemCount()) return;
        rv.scrollToPosition(position);
        // The holder exists only after the next layout, so the lookup waits via post. If it is
        // still missing then, nothing is focused.
        rv.post(() -> {
            ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            if (h != null) h.itemView.requestFocus();
        });
    }

    /** Left/right past either end of a horizontal row stays on the focused item. */
    static View keepInRow(RecyclerView rv, View focused, int direction, View next) {
        // Up and down are not restricted and may leave the row.
        if (direction != FOCUS_LEFT && direction != FOCUS_RIGHT) return next;
        // Walks up next's parents; reaching rv means next lies inside the row.
        for (View v = next; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == rv) return next;
        }
        // A null next, or one outside the row, keeps the focus where it is.
        return focused;
    }
}
