package cn.braletor.ott.education.listener;

/**
 * The on-screen number pad of the login pages.
 */
public interface LoginNumItemListener {
    /**
     * num is the pressed key as text; delete and clear have their own callbacks.
     */
    void numItemClick(String num);

    void deleteItemClick();

    void clearItemClick();
}
