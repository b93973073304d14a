package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Special (topic) pages: the data of one package (template G reads it as SpecialGData).
 */
public interface SpecialContract {
    interface Model extends IModel {
        Observable<SpecialData> requestSpecialData(String packageCode);

        /**
         * Takes the same packageCode as requestSpecialData, but the result is read as
         * SpecialGData.
         */
        Observable<SpecialGData> requestSpecialGData(String packageCode);
    }

    interface View extends IView {
        void setSpecialData(SpecialData data);

        /** Only the G page asks for this data. */
        default void setSpecialGData(SpecialGData data) {
        }

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getSpecialData(String packageCode);

        /**
         * Only the G template should call this, because setSpecialGData does nothing in any other
         * view.
         */
        void getSpecialGData(String packageCode);
    }
}
