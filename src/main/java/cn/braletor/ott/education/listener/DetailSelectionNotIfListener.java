package cn.braletor.ott.education.listener;

/**
 * Focus and click on an episode of the
 * detail screen.
 */
public interface DetailSelectionNotIfListener {
    /**
     * Focus and click are reported separately, both with the episode position.
     */
    void selectionNotif(int position);

    void clickItem(int position);
}
