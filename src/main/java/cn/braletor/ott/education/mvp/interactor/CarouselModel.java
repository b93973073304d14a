/*
 * Loads carousel channels and rotation data. Channel lists are filtered to entries with a nonzero
 * status before they reach the subscriber, and rotation data is requested with the server time
 * formatted as a date-time string. Both chains map through ServerResultFunc, recover through
 * HttpResultFunc, subscribe on io and deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.CarouselContract;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CarouselModel extends BaseModel implements CarouselContract.Model {

    @Override
    public Observable<ArrayList<CarouselChannelData>> requestCarouselChannels(String platformCode) {
        // getList runs after the result map and before the error handler, so an exception while
        // filtering also goes through HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice().getCarouselChannels(platformCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(carouselChannelDatas -> getList(carouselChannelDatas))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps channels whose status is not 0 and, inside each kept channel, children whose status is
     * not 0, in their original order. Channels A (status 1, children x status 1 and y status 0)
     * and B (status 0) give [A] with children [x]. Kept channels are changed in place through
     * setChildren, and each needs a non-null children list.
     */
    private ArrayList<CarouselChannelData> getList(ArrayList <CarouselChannelData> carouselChanelList) {
        ArrayList <CarouselChannelData> showCarouselChanelList = new ArrayList<>();
        for (int i = 0; i < carouselChanelList.size(); i++) {
            CarouselChannelData carouselChannelData = carouselChanelList.get(i);
            if(carouselChannelData.getStatus() != 0){
                ArrayList<CarouselChannelData.ChildrenBean> showChildrenList = new ArrayList();
                for(int j = 0; j < carouselChannelData.getChildren().size(); j++){
                    if( carouselChannelData.getChildren().get(j).getStatus() != 0 ){
                        showChildrenList.add(carouselChannelData.getChildren().get(j));
                    }
                }
                carouselChannelData.setChildren(showChildrenList);
                showCarouselChanelList.add(carouselChanelList.get(i));
            }
        }
        return showCarouselChanelList;
    }

    @Override
    public Observable<ArrayList<CarouseThreeData>> requestRotationApiGetData(String rotationNumber) {
        // AppConstant.serverTime is formatted as yyyy-MM-dd HH:mm:ss and sent with the combo code.
        return RemoteDataSource.getInstance().Apiservice().getRotationData(rotationNumber,AppConstant.comboCode,YkDateUtils.timeLongToTimeStr(AppConstant.serverTime,"yyyy-MM-dd HH:mm:ss"),AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
