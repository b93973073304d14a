package cn.braletor.ott.education.listener;

/**
 * The focused episode group of the detail
 * screen changed.
 */
public interface DetailDramaNotifListener {
    /**
     * Called when the focused group changes, not when one is clicked.
     */
    void dramaNotif(int episode);
}
