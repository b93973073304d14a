/*
 * Key handling for the "my" page list. The first item, my_top_item, is a composite: an info panel
 * with icon buttons plus a row of three buttons. Every other item carries its row number as a tag
 * under R.id.home_id. Left and right keep focus inside the top item's own order, or inside the
 * same tagged row, and shake the view when a move is blocked. Up and down move focus with
 * FocusFinder, scroll past a 31.3% line, and post RowToToolEvent when focus enters or leaves the
 * top area. Most handled keys post MyClearDataEvent first, and back returns the list to the top.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.MyClearDataEvent;
import cn.braletor.ott.education.event.RowToToolEvent;

import org.greenrobot.eventbus.EventBus;

public class MyRecyclerView extends ZdVerThirtyPercentRecyclerView {

    //向下最底下获取焦点的item下标
    private int targetRow = 0;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getAction()== KeyEvent.ACTION_DOWN){
            // While loading, every key-down is swallowed, including back. Key-up events still
            // reach super.
            if(AppConstant.isLoading) {
                return true;
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Posted for both left and right before any checks, so it fires even when the move
                // is then blocked.
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View view = getFocusedChild();
                if(view != null){
                    // The top item is navigated by child index. Child 0 is the info panel and
                    // child 1 holds the three buttons. Within the info panel, index 6 is the edit
                    // icon, 7 the member icon and 8 the login icon. Reordering that layout breaks
                    // these casts.
                    if(view.getId()==R.id.my_top_item){
                        LinearLayout linearLayout = (LinearLayout)view;
                        RelativeLayout info = (RelativeLayout) linearLayout.getChildAt(0);
                        LinearLayout buttons = (LinearLayout)linearLayout.getChildAt(1);
                        YkHFocusRelativeLayout rl1 = (YkHFocusRelativeLayout) buttons.getChildAt(0);
                        YkHFocusRelativeLayout rl2 = (YkHFocusRelativeLayout) buttons.getChildAt(1);
                        YkHFocusRelativeLayout rl3 = (YkHFocusRelativeLayout) buttons.getChildAt(2);
                        ImageView iv_login_gif = (ImageView) info.getChildAt(8);
                        ImageView iv_edit_data = (ImageView) info.getChildAt(6);
                        ImageView iv_mem_data = (ImageView)info.getChildAt(7);
                        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                            // Left from the edit or login button is blocked as the leftmost
                            // position.
                            if(iv_edit_data.isFocused()||iv_login_gif.isFocused()){
                                return true;
                            }
                            // Left from the first button goes to iv_mem_data if it is shown, else to
                            // the login button.
                            if(rl1.isFocused()){
                                if(iv_mem_data.getVisibility() == View.VISIBLE){
                                    iv_mem_data.requestFocus();
                                }else {
                                    iv_login_gif.requestFocus();
                                }
                                return true;
                            }
                        }else {
                            // The third button is the rightmost stop, so right is consumed there.
                            if(rl3.isFocused()){
                                return true;
                            }
                            // Right from either info icon jumps to the first button, mirroring the
                            // left rule. Any other left or right inside the top item falls through
                            // to super's default handling.
                            if(iv_mem_data.isFocused()||iv_login_gif.isFocused()){
                                rl1.requestFocus();
                                return true;
                            }
                        }
                    }else if(view.getId()==R.id.rl_father){
                        // Left and right are consumed with no focus change while focus is on the
                        // rl_father item.
                        return true;
                    }else {
                        // Ordinary items may move sideways only to a neighbour in the same row. A
                        // missing neighbour, a neighbour without a home_id tag, or a different tag
                        // shakes the current view and consumes the key.
                        View nextView;
                        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                            nextView = FocusFinder.getInstance().findNextFocus(this, view,
                                    View.FOCUS_LEFT);
                            if(nextView == null) {
                                startShakeAnima(view, event.getKeyCode());
                                return true;
                            }
                        }else {
                            nextView = FocusFinder.getInstance().findNextFocus(this, view,
                                    View.FOCUS_RIGHT);
                        }
                        // For right, this is the only check for a missing neighbour; on left that
                        // case already returned above.
                        if(nextView == null){
                            startShakeAnima(view, event.getKeyCode());
                            return true;
                        }
                        Object value = nextView.getTag(R.id.home_id);
                        if(value == null){
                            startShakeAnima(view, event.getKeyCode());
                            return true;
                        }
                        String targetValue = value.toString();
                        String currentValue = view.getTag(R.id.home_id).toString();
                        // Tags are compared as strings, e.g. "2" against "3" is blocked. A
                        // matching tag is not consumed here and flows on to super, which performs
                        // the move.
                        if(!currentValue.equals(targetValue)){
                            startShakeAnima(view, event.getKeyCode());
                            return true;
                        }
                    }
                }
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Both up and down post MyClearDataEvent as soon as they are seen, before checking
                // where focus is.
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View view = getFocusedChild();
                if(view != null){
                    if(view.getId() == R.id.my_top_item){
                        LinearLayout linearLayout = (LinearLayout)view;
                        RelativeLayout info = (RelativeLayout) linearLayout.getChildAt(0);
                        LinearLayout buttons = (LinearLayout)linearLayout.getChildAt(1);
                        YkHFocusRelativeLayout rl1 = (YkHFocusRelativeLayout) buttons.getChildAt(0);
                        YkHFocusRelativeLayout rl2 = (YkHFocusRelativeLayout) buttons.getChildAt(1);
                        YkHFocusRelativeLayout rl3 = (YkHFocusRelativeLayout) buttons.getChildAt(2);
                        ImageView iv_login_gif = (ImageView) info.getChildAt(8);
                        ImageView iv_edit_data = (ImageView) info.getChildAt(6);
                        ImageView iv_mem_data = (ImageView)info.getChildAt(7);
                        // Up from any of the six top controls asks the navigation bar to take
                        // focus through LetNavFocusEvent. Focus anywhere else in the top item
                        // returns false, so the key is reported as unhandled.
                        if(iv_login_gif.isFocused()||iv_mem_data.isFocused()||iv_edit_data.isFocused()||
                        rl1.isFocused() || rl2.isFocused()  || rl3.isFocused()){
                            EventBus.getDefault().post(new LetNavFocusEvent(true));
                        }else {
                            return false;
                        }
                    }else {
                        View nextView = FocusFinder.getInstance().findNextFocus(this, view,
                                View.FOCUS_UP);
                        // Row items must carry a numeric home_id tag; it is parsed here before the
                        // neighbour is checked.
                        int currTag = Integer.parseInt(view.getTag(R.id.home_id).toString());
                        if(nextView != null){
                            // Moving up onto one of the top item's controls focuses it and posts
                            // RowToToolEvent(true) without scrolling.
                            if(nextView.getId() == R.id.iv_login_gif || nextView.getId() == R.id.iv_edit_data
                                     || nextView.getId() == R.id.iv_mem_data || nextView.getId() == R.id.btn_my_order
                                     || nextView.getId() == R.id.btn_my_cou  || nextView.getId() == R.id.btn_my_msg){

                                nextView.requestFocus();
                                EventBus.getDefault().post(new RowToToolEvent(true));
                            }else {
                                int targetHeight = nextView.getTop();
                                // The threshold is 31.3% of the list height, multiplied before
                                // dividing. A 1000 px list gives 313 and a 720 px list gives 225.
                                int limitHeight = getHeight() * 313/1000;
                                nextView.requestFocus();
                                // Leaving the row tagged 1 upward also posts RowToToolEvent(true),
                                // even though the target is a regular row.
                                if(currTag == 1){
                                    EventBus.getDefault().post(new RowToToolEvent(true));
                                }
                                if(targetHeight < limitHeight){
                                    scrollToCenter(nextView);
                                }
                            }

                        }
                    }
                    // Up is consumed whenever a child has focus, even when nothing lies above or
                    // the event was only posted.
                    return true;
                }
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View view = getFocusedChild();
                if(view != null){
                    if(view.getId() == R.id.my_top_item){
                        LinearLayout linearLayout = (LinearLayout)view;
                        RelativeLayout info = (RelativeLayout) linearLayout.getChildAt(0);
                        LinearLayout buttons = (LinearLayout)linearLayout.getChildAt(1);
                        YkHFocusRelativeLayout rl1 = (YkHFocusRelativeLayout) buttons.getChildAt(0);
                        YkHFocusRelativeLayout rl2 = (YkHFocusRelativeLayout) buttons.getChildAt(1);
                        YkHFocusRelativeLayout rl3 = (YkHFocusRelativeLayout) buttons.getChildAt(2);
                        ImageView iv_login_gif = (ImageView) info.getChildAt(8);
                        ImageView iv_edit_data = (ImageView) info.getChildAt(6);
                        ImageView iv_mem_data = (ImageView)info.getChildAt(7);
                        // Down from the top item requires focus on one of its six controls. The
                        // view below is then always centred and RowToToolEvent(false) is posted.
                        // With no view below, or focus elsewhere in the top item, false is
                        // returned.
                        View nextView = FocusFinder.getInstance().findNextFocus(this, view,
                                View.FOCUS_DOWN);
                        if(iv_login_gif.isFocused()||iv_mem_data.isFocused()||iv_edit_data.isFocused()||
                                rl1.isFocused() || rl2.isFocused()  || rl3.isFocused()){
                            if (nextView != null) {
                                nextView.requestFocus();
                                scrollToCenter(nextView);
                                EventBus.getDefault().post(new RowToToolEvent(false));
                                return true;
                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        if (view != null) {
                            int currTag = Integer.parseInt(view.getTag(R.id.home_id).toString());
                            View nextView = FocusFinder.getInstance().findNextFocus(this, view,
                                    View.FOCUS_DOWN);
                            if(nextView != null){
                                int targetHeight = nextView.getTop();
                                // Same 31.3% line as for up. Here a target whose top lies below it
                                // is scrolled to the centre.
                                int limitHeight = getHeight() * 313/1000;
                                nextView.requestFocus();
                                // targetRow starts at 0 and is not reassigned in this class, so
                                // RowToToolEvent(false) is posted when moving down from the row
                                // tagged 0.
                                if(currTag == targetRow){
                                    EventBus.getDefault().post(new RowToToolEvent(false));
                                }
                                if(targetHeight > limitHeight){
                                    scrollToCenter(nextView);
                                }
                            }
                        }
                        // Consumed even when nothing lies below, so focus never leaves the list
                        // downward through default search.
                        return true;
                    }
                }

            }else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // Back is handled only while a child has focus. It jumps the list to position 0
                // without moving focus and posts HomeTopAndBtmBgEvent(3). With no focused child,
                // back goes to super.
                View view = getFocusedChild();
                if(view  != null) {
                    scrollToPosition(0);
                    EventBus.getDefault().post(new MyClearDataEvent(true));
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(3));
                    return true;
                }
            }
        }
        // Reached by key-up events, by left or right moves that were allowed, and by keys not
        // listed above.
        return super.dispatchKeyEvent(event);
    }
}
