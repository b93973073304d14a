package cn.braletor.ott.education.listener;

/**
 * The selected item of the special E gallery
 * changed.
 */
public interface SpecialEFocusCallBack {
    /**
     * Called on each change with the position of the newly selected item.
     */
    void callBack(int position);
}
