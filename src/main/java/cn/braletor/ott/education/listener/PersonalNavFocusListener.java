package cn.braletor.ott.education.listener;

/**
 * A tab of the personal pages got focus.
 */
public interface PersonalNavFocusListener {
    /**
     * Called on focus, not on click; position is the tab index.
     */
    void navfocusedItem(int position);
}
