package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing GlobalItemListener: a click on a content cell; position is the adapter
 * position as a String.
 */
public interface GlobalItemListener {
    void globalClick(String action, String code, String position);
}
