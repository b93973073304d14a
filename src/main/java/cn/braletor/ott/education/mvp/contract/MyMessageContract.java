/*
 * Declares the roles of the message page. Messages load page by page into a List of MyMessageData,
 * and a single message can be reported by its code. The View can open one message or show an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的消息：消息列表，消息已读上报
 */
public interface MyMessageContract {
    interface Model extends IModel {
        Observable<List<MyMessageData>> requestMyMessages(int pageNum, int pageLimit);

        Observable<String> requestReportMsgStatus(String msgCode);
    }

    interface View extends IView {
        void setMyMessages(List<MyMessageData> list);

        void openMessage(MyMessageData data);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getMyMessages(int pageNum, int pageLimit);

        /**
         * Takes the whole message, while requestReportMsgStatus needs only its msgCode;
         * openMessage on the View takes the same MyMessageData type.
         */
        void reportMsgStatus(MyMessageData data);
    }
}
