package cn.braletor.ott.education.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose subclasses move
 * focus themselves; it scrolls a view to the line 313/1000 down the list and shakes a view that
 * cannot move further.
 */
public class ZdVerThirtyPercentRecyclerView extends RecyclerView {

    public ZdVerThirtyPercentRecyclerView(Context context) {
        super(context);
    }

    public ZdVerThirtyPercentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZdVerThirtyPercentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //把view的顶部滚动到列表高度的31.3%处
    public void scrollToCenter(View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(view, rect);
        smoothScrollBy(0, rect.top - getHeight() * 313 / 1000);
    }

    //到边时抖动：左右键横向，上下键纵向
    public void startShakeAnima(View view, int keyCode) {
        boolean hor = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        ObjectAnimator.ofFloat(view, hor ? "translationX" : "translationY", 0, 10, -10, 6, -6, 0)
                .setDuration(300).start();
    }
}
