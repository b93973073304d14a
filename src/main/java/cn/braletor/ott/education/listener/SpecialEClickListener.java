package cn.braletor.ott.education.listener;

/**
 * A click on the centre item of the special E
 * gallery.
 */
public interface SpecialEClickListener {
    /**
     * No arguments, because only the centre item can be clicked.
     */
    void onItemClick();
}
