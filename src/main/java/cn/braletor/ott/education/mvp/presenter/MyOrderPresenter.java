/*
 * Fetches the member's holdings in one request and passes the bean to the view, tagging a failure
 * with SETTING_REQUEST_MY_ORDER.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyOderContract;

/**
 * "My order": what the member holds and until when.
 */
public class MyOrderPresenter extends BasePresenter<MyOderContract.View, MyOderContract.Model> implements MyOderContract.Presenter {

    public MyOrderPresenter(MyOderContract.View mRootView, MyOderContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getOrder() {
        // Nothing is cached, so each call sends a new request and gives the view a fresh bean.
        mModel.requestOrder().as(bindLifecycle()).subscribe(new Observer<MyOrderBean>() {
            @Override
            public void onSuccess(MyOrderBean bean) {
                mRootView.setOrder(bean);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SETTING_REQUEST_MY_ORDER);
                mRootView.onError(e);
            }
        });
    }
}
