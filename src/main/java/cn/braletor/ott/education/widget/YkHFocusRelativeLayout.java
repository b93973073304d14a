/*
 * Grows to 1.08 times its size while focused and shrinks back when focus leaves, animated over 150
 * ms. It is made focusable in code, but clickable is not set here.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A focusable block that grows a little while it
 * has focus (its background selector shows the focus too).
 */
public class YkHFocusRelativeLayout extends RelativeLayout {

    public YkHFocusRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain to the three-argument one, so focusable is always set.
     */
    public YkHFocusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkHFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // At 1.08, a 300 px wide block is drawn 324 px wide while focused.
        float scale = gainFocus ? 1.08f : 1.0f;
        animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
