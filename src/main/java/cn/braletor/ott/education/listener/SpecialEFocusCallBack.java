package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing SpecialEFocusCallBack: the selected item of the special E gallery
 * changed.
 */
public interface SpecialEFocusCallBack {
    void callBack(int position);
}
