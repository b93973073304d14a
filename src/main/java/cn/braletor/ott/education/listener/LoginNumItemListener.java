package cn.braletor.ott.education.listener;

/**
 * Stand-in for the missing LoginNumItemListener: the on-screen number pad of the login pages.
 */
public interface LoginNumItemListener {
    void numItemClick(String num);

    void deleteItemClick();

    void clearItemClick();
}
