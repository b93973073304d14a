package cn.braletor.ott.education.base;

import androidx.lifecycle.LifecycleOwner;

import cn.braletor.ott.education.utils.RxLifecycleUtils;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Holds the view and the model, and ties Rx chains to the
 * lifecycle of the screen that set itself as owner (AutoDispose disposes them on destroy).
 */
public class BasePresenter<V extends IView, M extends IModel> implements IPresenter {

    protected V mRootView;
    protected M mModel;
    /**
     * Set by BaseActivity in onCreate before initView. It stays null if nothing sets it.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * Both references are kept for the presenter's whole life.
     */
    public BasePresenter(V rootView, M model) {
        this.mRootView = rootView;
        this.mModel = model;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    /**
     * Must be called after setLifecycleOwner, which the base screens do before init.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(lifecycleOwner);
    }
}
