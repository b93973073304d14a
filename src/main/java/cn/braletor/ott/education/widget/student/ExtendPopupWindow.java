/*
 * Builds a drop-down list popup under an anchor view, showing string entries through a
 * PopupMenuAdapter in a vertical StudentRecycleview. Both constructors end in init, which inflates
 * the layout, wires the adapter to the click listener, and creates the PopupWindow once. show()
 * toggles the popup. When opening, it may resize the window, then marks and scrolls to the entry
 * matching the name stored by notifyData. notifyList replaces the entries that are shown and
 * searched.
 */
package cn.braletor.ott.education.widget.student;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.PopOnclickListener;

import java.util.List;

public class ExtendPopupWindow {
    public PopupWindow popWindow;
    private Context context;
    private View view;
    private View rootView;
    private StudentRecycleview recyclerView;
    private List<String> listData;
    private PopupMenuAdapter adapter;
    /**
     * When true, show() first sets the height to two thirds of a screen dimension; the
     * four-argument constructor passes true.
     */
    private boolean scroll = false;
    private PopOnclickListener listener;
    /**
     * Starts empty, so getCheckItem falls back to index 0 until notifyData stores a matching name.
     */
    private String checkName = "";

    public ExtendPopupWindow(Context context, List<String> list, boolean scroll, PopOnclickListener listener, View view) {
        this.context = context;
        listData = list;
        this.scroll = scroll;
        this.listener = listener;
        this.view = view;
        init();
    }

    public ExtendPopupWindow(Context context, List<String> list, PopOnclickListener listener, View view) {
        this(context, list, true, listener, view);
    }

    private void init() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.nim_popup_menu_layout, null);
            recyclerView = rootView.findViewById(R.id.popmenu_listview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PopupMenuAdapter(context, "");
            adapter.setPopFocusedListener(listener);
            adapter.notifyMenuData(listData);
            recyclerView.setAdapter(adapter);
        }
        // Focusable in touch mode so the root view can receive key events; a Menu key press while
        // shown closes the popup and consumes the key, and all other keys pass through.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (popWindow.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        popWindow.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        if (popWindow == null) {
            // Uses the anchor given at construction, so that view must already be measured: a 400
            // px wide anchor gives a 340 px popup.
            int width = view.getWidth() - 60;
            // getDimension is already in pixels
            int height = (int) context.getApplicationContext().getResources().getDimension(R.dimen.px180);
            popWindow = new PopupWindow(view, width, height);
            popWindow.setContentView(rootView);
            popWindow.setTouchable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }


    /**
     * The new list is used by the adapter now and by getCheckItem on the next show.
     */
    public void notifyList(List<String> list) {
        this.listData = list;
        if (adapter != null) {
            adapter.notifyMenuData(listData);
        }
    }

    /**
     * Only stores the name; the highlight changes on the next call to show().
     */
    public void notifyData(String name) {
        this.checkName = name;
    }

    // Index of the first entry equal to the given name, or 0 if none matches
    private int getCheckItem(String checkName) {
        for (int i = 0; i < listData.size(); i++) {
            if (checkName.equals(listData.get(i))) {
                return i;
            }
        }
        return 0;
    }


    public void show(View parent) {
        if (popWindow == null) return;
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            // Landscape uses screen width, portrait uses height: 1920 px gives a height of 1280 px
            // either way.
            if (scroll) {
                int orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    popWindow.setHeight(2 * context.getApplicationContext().getResources().getDisplayMetrics().widthPixels / 3);
                } else {
                    popWindow.setHeight(2 * context.getApplicationContext().getResources().getDisplayMetrics().heightPixels / 3);
                }
            }
            popWindow.setFocusable(true);
            // On API 24 and up this replaces any earlier height with the space below the anchor: a
            // 1080 px screen with the anchor's bottom at 300 px gives 780 px.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popWindow.setHeight(h);
            }
            // The 30 px x-offset is half of the 60 px taken off the width, so the popup is centred
            // when parent has the width source's position and width.
            popWindow.showAsDropDown(parent, 30, 0);
            // Marking happens after showing, so the adapter highlights the matched index and the
            // list scrolls it into view.
            int check = getCheckItem(checkName);
            adapter.notifyMenuDataType(check);
            if (listData != null && listData.size() >= check) {
                recyclerView.scrollToPosition(check);
            }
        }
    }

    public boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    public void dissmiss() {
        if (isShowing()) {
            popWindow.dismiss();
        }
    }
}
