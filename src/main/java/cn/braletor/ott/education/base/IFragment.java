package cn.braletor.ott.education.base;

/**
 * The loading methods that BaseFragment overrides.
 */
public interface IFragment {
    /**
     * BaseActivity has methods of the same names but does not implement this interface.
     */
    void showLoading();

    void hideLoading();
}
