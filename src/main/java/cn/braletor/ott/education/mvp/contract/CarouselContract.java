/*
 * Pairs each carousel presenter method with one model request and one view setter.
 * getCarouselChannels goes to requestCarouselChannels and setCarouselChannels. getRotationData
 * goes to requestRotationApiGetData and setRotationData. A failure in either request goes to
 * onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * Carousel channels: the channel list and the rotation
 * of one channel.
 */
public interface CarouselContract {
    interface Model extends IModel {
        /**
         * Both requests emit ArrayList rather than List, matching the view setters' parameter
         * types.
         */
        Observable<ArrayList<CarouselChannelData>> requestCarouselChannels(String platformCode);

        /**
         * The presenter's getRotationData takes the same single rotationNumber string.
         */
        Observable<ArrayList<CarouseThreeData>> requestRotationApiGetData(String rotationNumber);
    }

    interface View extends IView {
        void setCarouselChannels(ArrayList<CarouselChannelData> channels);

        void setRotationData(ArrayList<CarouseThreeData> rotation);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getCarouselChannels(String platformCode);

        void getRotationData(String rotationNumber);
    }
}
