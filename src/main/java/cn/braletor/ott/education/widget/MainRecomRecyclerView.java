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
 * Stand-in for the missing MainRecomRecyclerView: a home tab's grid; UP from its first row hands
 * focus to the nav bar (LetNavFocusEvent), DOWN out of it says so (RowToToolEvent(false)).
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
        if (event.getAction() == KeyEvent.ACTION_DOWN && (key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_DOWN)
                && getLayoutManager() instanceof GridLayoutManager) {
            View view = getFocusedChild();
            int position = view == null ? NO_POSITION : getChildAdapterPosition(view);
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            if (position != NO_POSITION
                    && manager.getSpanSizeLookup().getSpanGroupIndex(position, manager.getSpanCount()) == 0) {
                if (key == KeyEvent.KEYCODE_DPAD_UP) {
                    EventBus.getDefault().post(new LetNavFocusEvent(true));
                    return true;
                }
                // leaving the first row: the home page may fold its nav bar
                if (FocusFinder.getInstance().findNextFocus(this, view.findFocus(), View.FOCUS_DOWN) != null) {
                    EventBus.getDefault().post(new RowToToolEvent(false));
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
