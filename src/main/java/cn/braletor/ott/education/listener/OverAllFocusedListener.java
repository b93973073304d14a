package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing OverAllFocusedListener: a price item got focus; its name and
 * description are shown.
 */
public interface OverAllFocusedListener {
    void focusedItem(int p, String prodName, String prodDes, int position);
}
