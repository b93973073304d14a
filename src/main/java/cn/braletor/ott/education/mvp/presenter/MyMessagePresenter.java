/*
 * Loads pages of messages and, when one is opened, reports it read before opening it.
 * reportMsgStatus opens the message in both outcomes, and only a successful report changes the
 * local status.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;

import java.util.List;

public class MyMessagePresenter extends BasePresenter<MyMessageContract.View, MyMessageContract.Model>
        implements MyMessageContract.Presenter {

    public MyMessagePresenter(MyMessageContract.View rootView, MyMessageContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getMyMessages(int pageNum, int pageLimit) {
        // pageNum and pageLimit are forwarded to the model unchecked.
        mModel.requestMyMessages(pageNum, pageLimit).as(bindLifecycle()).subscribe(new Observer<List<MyMessageData>>() {
            @Override
            public void onSuccess(List<MyMessageData> list) {
                mRootView.setMyMessages(list);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PERSONAL_REQUEST_MY_MESSAGE);
                mRootView.onError(e);
            }
        });
    }

    /**
     * 上报已读后再打开消息；上报失败时消息照常打开，仍为未读
     */
    @Override
    public void reportMsgStatus(MyMessageData data) {
        // openMessage waits for this request to finish, so a slow report delays opening the
        // message.
        mModel.requestReportMsgStatus(data.getMsgCode()).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // Marks the passed object read in place, so any list holding the same object sees
                // the new status without reloading.
                data.setStatus("1");
                mRootView.openMessage(data);
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.openMessage(data);
            }
        });
    }
}
