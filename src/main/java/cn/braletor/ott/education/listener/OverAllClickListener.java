package cn.braletor.ott.education.listener;

/**
 * A click on a package, price or recommended item;
 * used as a lambda, so it keeps one method.
 */
public interface OverAllClickListener {
    /**
     * Adding a second abstract method would break every lambda implementation.
     */
    void clickItem(String name, String detail, int position);
}
