package cn.braletor.ott.education.base;

/**
 * Stand-in for the missing IFragment: the loading methods that BaseFragment overrides.
 */
public interface IFragment {
    void showLoading();

    void hideLoading();
}
