package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.http.exception.ApiException;

/**
 * The web-page screens (H5, pay H5, about, agreement,
 * player config) make no requests; only onError is declared.
 */
public interface CommonH5Contract {
    /**
     * No methods, so the model adds nothing to IModel.
     */
    interface Model extends IModel {
    }

    interface View extends IView {
        void onError(ApiException e);
    }

    /**
     * Empty, so the presenter offers nothing beyond IPresenter.
     */
    interface Presenter extends IPresenter {
    }
}
