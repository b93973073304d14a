package cn.braletor.ott.education.listener;

/**
 * Focus and click on an episode of the
 * detail screen.
 */
public interface DetailSelectionNotIfListener {
    void selectionNotif(int i);

    void clickItem(int i);
}
