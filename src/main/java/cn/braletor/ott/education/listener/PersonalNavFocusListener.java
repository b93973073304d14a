package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing PersonalNavFocusListener: a tab of the personal pages got focus.
 */
public interface PersonalNavFocusListener {
    void navfocusedItem(int position);
}
