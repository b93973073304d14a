package cn.braletor.ott.education.listener;

/**
 * A price item got focus; its name and
 * description are shown.
 */
public interface OverAllFocusedListener {
    /**
     * prodName and prodDes are the texts shown for the focused price item.
     */
    void focusedItem(int p, String prodName, String prodDes, int position);
}
