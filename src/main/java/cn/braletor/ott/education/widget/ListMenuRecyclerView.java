/*
 * A vertical menu list that handles D-pad up and down itself instead of relying on default focus
 * search. Each move asks FocusFinder for the neighbour and focuses it. The list scrolls the
 * neighbour to the centre only when it lies beyond the middle in the direction of travel. Pressing
 * up on the top item of a type-1 menu posts an RxBus event so focus can move outside the list.
 * Position-based helpers focus or dim an item that is already laid out.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.ListMenuAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class ListMenuRecyclerView extends YkVerMidRecyclerView {

    /**
     * 1 is the default and the only value for which pressing up at the top posts the RxBus event.
     */
    private int menuType = 1;

    public ListMenuRecyclerView(Context context) {
        super(context);
    }

    public ListMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setMenuType(int menuType){
        this.menuType = menuType;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled, so key-up always reaches super.
        if(event.getAction()== KeyEvent.ACTION_DOWN){
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View view = getFocusedChild();
                if(view != null){
                    View nextView = FocusFinder.getInstance().findNextFocus(this, view,
                            FOCUS_UP);
                    if( nextView != null ){
                        int targetHeight = nextView.getTop();
                        // The threshold is half the list height plus half the item height. With a
                        // 600 px list and a 60 px item it is 330, so an item above whose top is
                        // under 330 gets centred.
                        int limitHeight = getHeight()/2 + nextView.getHeight()/2;
                        nextView.requestFocus();
                        if(targetHeight < limitHeight){
                            scrollToCenter(nextView);
                        }
                    }else {
                        // With no item above, a type-1 menu posts event code 1. Other types still
                        // consume the key, so focus stays on the current item.
                        if(menuType == 1) {
                            RxBus.get().post(new RxbusEvent("一级栏目 -- >筛选按钮 焦点移动", 1));
                        }
                    }
                    // The key is consumed so the default focus search does not move focus a second
                    // time.
                    return true;
                }
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View view = getFocusedChild();
                if(view != null){
                    View nextView = FocusFinder.getInstance().findNextFocus(this, view,
                            FOCUS_DOWN);
                    if( nextView != null ){
                        int targetHeight = nextView.getTop();
                        // Mirrors the up case: 600/2 - 60/2 = 270, so a target whose top is below
                        // 270 gets centred. With no item below, the key is consumed and focus
                        // stays put.
                        int limitHeight = getHeight()/2 - nextView.getHeight()/2;
                        nextView.requestFocus();
                        if(targetHeight > limitHeight){
                            scrollToCenter(nextView);
                        }
                    }
                    return true;
                }
            }
        }
        // Reached with no focused child or for any other key.
        return super.dispatchKeyEvent(event);

    }

    /**
     * findViewHolderForLayoutPosition returns null for positions not currently laid out, so this
     * does nothing for off-screen rows. The cast assumes the adapter is ListMenuAdapter.
     */
    public void letTargetItemFocused(int position){
        ListMenuAdapter.MenuHolder viewHolder = (ListMenuAdapter.MenuHolder)findViewHolderForLayoutPosition(position);
        if(viewHolder != null){
            viewHolder.itemView.requestFocus();
        }
    }

    /**
     * Gives the item the color32 text colour without focusing it. Only items whose root view is a
     * YkAutoTextView change.
     */
    public void letTargetItemHalfState(int position){
        ListMenuAdapter.MenuHolder viewHolder = (ListMenuAdapter.MenuHolder)findViewHolderForLayoutPosition(position);
        if(viewHolder != null){
            if(viewHolder != null && viewHolder.itemView instanceof YkAutoTextView){
                ((YkAutoTextView)viewHolder.itemView).setTextColor(getResources().getColor(R.color.color32));
            }
        }
    }

}
