package cn.braletor.ott.education.base;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A presenter is added as an observer of its screen's
 * lifecycle, and gets the owner first so bindLifecycle() can tie requests to it.
 */
public interface IPresenter extends LifecycleObserver {
    /**
     * BaseActivity calls this before adding the presenter as a lifecycle observer.
     */
    void setLifecycleOwner(LifecycleOwner owner);
}
