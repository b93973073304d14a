package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A focusable button-like layout that grows a
 * little while focused. Disabled while its request runs, it loses the focus (this Android moves it
 * on) and takes it back when it is enabled again.
 */
public class YkFocusRelativeLayout extends RelativeLayout {

    private boolean focusedWhenDisabled = false;

    public YkFocusRelativeLayout(Context context) {
        this(context, null);
    }

    public YkFocusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // 1.08 matches YkFocusLinearLayout's FOCUS_SCALE.
        float scale = gainFocus ? 1.08f : 1.0f;
        animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Recorded before disabling, because the focus is lost inside super.setEnabled.
        if (!enabled && isFocused()) focusedWhenDisabled = true;
        super.setEnabled(enabled);
        // The focus is taken back only if it was held when disabled; enabling again later does not
        // request it twice.
        if (enabled && focusedWhenDisabled) {
            focusedWhenDisabled = false;
            requestFocus();
        }
    }
}
