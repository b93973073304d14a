/*
 * Fetches the carousel's channel list and the rotation entries of one channel through the model,
 * and hands each result to the view. Both methods follow one pattern: the model's request is bound
 * with bindLifecycle(), a success is forwarded as-is, and a failure is tagged with its own
 * AppConstant error name before it goes to the view's onError. The two requests share no state, so
 * they can run in any order or at the same time.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CarouselContract;

import java.util.ArrayList;

/** The carousel's channel list and the rotation of one channel. */
public class CarouselPresenter extends BasePresenter<CarouselContract.View, CarouselContract.Model>
        implements CarouselContract.Presenter {

    public CarouselPresenter(CarouselContract.View rootView, CarouselContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCarouselChannels(String platformCode) {
        // Each call starts a fresh request and nothing here cancels an earlier one still running,
        // so two quick calls can both reach setCarouselChannels.
        mModel.requestCarouselChannels(platformCode).as(bindLifecycle())
                .subscribe(new Observer<ArrayList<CarouselChannelData>>() {
                    @Override
                    public void onSuccess(ArrayList<CarouselChannelData> channels) {
                        mRootView.setCarouselChannels(channels);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Tags the failure as the channel-list request, distinct from the rotation
                        // request's CAROUSEL_ROTATION_REQUEST_DATA.
                        e.setErrorName(AppConstant.CAROUSEL_CHANNELS_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getRotationData(String rotationNumber) {
        mModel.requestRotationApiGetData(rotationNumber).as(bindLifecycle())
                .subscribe(new Observer<ArrayList<CarouseThreeData>>() {
                    @Override
                    public void onSuccess(ArrayList<CarouseThreeData> rotation) {
                        mRootView.setRotationData(rotation);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CAROUSEL_ROTATION_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }
}
