package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row of price cards that moves the
 * focus along itself on LEFT/RIGHT; at either end the focus stays on the end card.
 */
public class OrderHorRecyclerView extends RecyclerView {

    public OrderHorRecyclerView(Context context) {
        super(context);
    }

    public OrderHorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderHorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives the focus to the first card once the cards are laid out (lists that arrive after the
     * screen's first layout get no focus of their own).
     */
    public void focusFirstAfterLayout() {
        // The listener is removed only once children exist, so layouts of an empty list keep it
        // waiting.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getChildCount() > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    getChildAt(0).requestFocus();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        View focused = findFocus();
        if (focused != null && (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // The key-up is consumed as well, so the framework never moves the focus a second
            // time.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // focusSearch never returns null here, because a missing or outside target falls
                // back to focused.
                focusSearch(focused, code == KeyEvent.KEYCODE_DPAD_LEFT ? FOCUS_LEFT : FOCUS_RIGHT).requestFocus();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
            // A target outside this row, or no target at all, keeps the focus on the end card.
            return isInside(next) ? next : focused;
        }
        return next;
    }

    private boolean isInside(View v) {
        while (v != null && v != this) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == this;
    }
}
