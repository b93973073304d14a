package cn.braletor.ott.education.listener;

import android.view.View;

/**
 * Stand-in for the missing ListItemFocusListener: a list row got focus.
 */
public interface ListItemFocusListener {
    void selectListItem(View v, int position);
}
