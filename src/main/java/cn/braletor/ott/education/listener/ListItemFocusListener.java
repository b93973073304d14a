package cn.braletor.ott.education.listener;

import android.view.View;

/**
 * A list row got focus.
 */
public interface ListItemFocusListener {
    /**
     * v is the row that got focus and position its index.
     */
    void selectListItem(View v, int position);
}
