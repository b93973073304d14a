package cn.braletor.ott.education.listener;

/**
 * A choice in the student-data popup menu.
 */
public interface PopOnclickListener {
    /**
     * value, id and index all describe the one chosen popup entry.
     */
    void onClickItem(String value, String id, int index);
}
