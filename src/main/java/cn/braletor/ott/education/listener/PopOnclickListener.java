package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing PopOnclickListener: a choice in the student-data popup menu.
 */
public interface PopOnclickListener {
    void onClickItem(String value, String id, int index);
}
