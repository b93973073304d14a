package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.RowToToolEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A home tab's grid that moves focus up and down
 * itself (bringing in rows not laid out yet); UP from its first row hands focus to the nav bar
 * (LetNavFocusEvent), DOWN out of it says so (RowToToolEvent(false)).
 */
public class MainRecomRecyclerView extends RecyclerView {

    public MainRecomRecyclerView(Context context) {
        super(context);
    }

    public MainRecomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRecomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int key = event.getKeyCode();
        View focused = findFocus();
        // Only a D-pad UP/DOWN press with focus inside a grid is handled here. Key-up events and
        // other keys take the normal path.
        if (event.getAction() != KeyEvent.ACTION_DOWN || focused == null || getFocusedChild() == null
                || (key != KeyEvent.KEYCODE_DPAD_UP && key != KeyEvent.KEYCODE_DPAD_DOWN)
                || !(getLayoutManager() instanceof GridLayoutManager)) {
            return super.dispatchKeyEvent(event);
        }
        boolean down = key == KeyEvent.KEYCODE_DPAD_DOWN;
        int position = getChildAdapterPosition(getFocusedChild());
        GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
        boolean firstRow = position != NO_POSITION
                && manager.getSpanSizeLookup().getSpanGroupIndex(position, manager.getSpanCount()) == 0;
        if (!down && firstRow) {
            EventBus.getDefault().post(new LetNavFocusEvent(true));
            return true;
        }
        // the next row up or down, scrolled in first when it is not laid out yet; none: the grid's end
        int direction = down ? View.FOCUS_DOWN : View.FOCUS_UP;
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (next == null && canScrollVertically(down ? 1 : -1)) {
            // Scrolls a third of the height to bring the next row in, e.g. 300 px for a 900 px
            // grid.
            scrollBy(0, (down ? 1 : -1) * getHeight() / 3);
            next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        }
        if (next != null) {
            if (firstRow) {
                // leaving the first row: the home page may fold its nav bar
                EventBus.getDefault().post(new RowToToolEvent(false));
            }
            next.requestFocus(direction);
        }
        // At the grid's end the press is still consumed, so the focus stays on the current item.
        return true;
    }
}
