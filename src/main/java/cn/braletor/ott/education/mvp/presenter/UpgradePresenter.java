/*
 * Downloads an upgrade file through the model, which emits progress as integer percentages. Each
 * emission becomes either a progress update or, at 100, the finished file handed to the view.
 * Failures are tagged with the upgrade error name.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.UpgradeContract;

import java.io.File;

public class UpgradePresenter extends BasePresenter<UpgradeContract.View, UpgradeContract.Model> implements UpgradeContract.Presenter {

    public UpgradePresenter(UpgradeContract.View rootView, UpgradeContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void download(String url, File file) {
        mModel.download(url, file).as(bindLifecycle()).subscribe(new Observer<Integer>() {
            @Override
            public void onSuccess(Integer percent) {
                // percent is a boxed Integer, but comparing with the int literal unboxes it, so
                // this compares values. At 100 the view gets the file instead of a last progress
                // update.
                if (percent == 100) {
                    mRootView.downloadSuccess(file);
                } else {
                    mRootView.setDownloadProgress(percent);
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.GUIDE_REQUEST_UPGRADE);
                mRootView.onError(e);
            }
        });
    }
}
