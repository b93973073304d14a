/*
 * Makes itself focusable and clickable in code, so layouts need no attributes for it. Each focus
 * change animates its scale up when focused and back to normal when focus leaves.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A focusable LinearLayout that grows a little while
 * it has focus (the highlight itself comes from its background selector).
 */
public class YkFocusLinearLayout extends LinearLayout {

    /**
     * Grows the view by 8% on focus; a 200 px wide block is drawn 216 px wide.
     */
    private static final float FOCUS_SCALE = 1.08f;

    public YkFocusLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Each constructor chains to the three-argument one, so every path sets focusable and
     * clickable.
     */
    public YkFocusLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkFocusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        float scale = gainFocus ? FOCUS_SCALE : 1f;
        // A new animation started on a quick focus change replaces the running one and continues
        // from the current scale.
        animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
