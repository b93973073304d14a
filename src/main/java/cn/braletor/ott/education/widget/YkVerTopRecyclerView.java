package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that moves the focus between its
 * rows on UP/DOWN itself, and whose focused row the screen scrolls to the top.
 */
public class YkVerTopRecyclerView extends RecyclerView {

    public YkVerTopRecyclerView(Context context) {
        super(context);
    }

    public YkVerTopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YkVerTopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        View focused = findFocus();
        if (focused != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // focusSearch lays out the row beyond the edge first; a target outside the list is
            // left to the framework
            View next = focusSearch(focused, code == KeyEvent.KEYCODE_DPAD_UP ? FOCUS_UP : FOCUS_DOWN);
            for (View v = next; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == this) {
                    // Returns what requestFocus returns, so a refused focus lets the key travel
                    // on.
                    return next.requestFocus();
                }
            }
        }
        // Key-up events, other keys and targets outside the list take the normal path.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Scrolls at once so that row v (a direct child) starts at the top padding; the list stops
     * at its end, so the last rows stay where they are. The focus scroll already started is
     * stopped first.
     */
    public void scrollToTop(View v) {
        // The running focus scroll is stopped first, or it would move the row again after this
        // jump.
        stopScroll();
        // E.g. a row top of 340 with 40 top padding scrolls by 300.
        scrollBy(0, v.getTop() - getPaddingTop());
    }
}
