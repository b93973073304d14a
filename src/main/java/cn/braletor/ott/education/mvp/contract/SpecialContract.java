package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Special (topic) pages: the data of one package.
 */
public interface SpecialContract {
    interface Model extends IModel {
        Observable<SpecialData> requestSpecialData(String packageCode);
    }

    interface View extends IView {
        void setSpecialData(SpecialData data);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getSpecialData(String packageCode);
    }
}
