package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing DetailSelectionNotIfListener: focus and click on an episode of the
 * detail screen.
 */
public interface DetailSelectionNotIfListener {
    void selectionNotif(int i);

    void clickItem(int i);
}
