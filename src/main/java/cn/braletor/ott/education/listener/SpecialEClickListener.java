package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing SpecialEClickListener: a click on the centre item of the special E
 * gallery.
 */
public interface SpecialEClickListener {
    void onItemClick();
}
