package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing DetailDramaNotifListener: the focused episode group of the detail
 * screen changed.
 */
public interface DetailDramaNotifListener {
    void dramaNotif(int i);
}
