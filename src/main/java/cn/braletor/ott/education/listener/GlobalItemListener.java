package cn.braletor.ott.education.listener;

/**
 * A click on a content cell; position is the adapter
 * position as a String.
 */
public interface GlobalItemListener {
    /**
     * position arrives as a String; parse it before using it as an index.
     */
    void globalClick(String action, String code, String position);
}
