/*
 * Declares the roles of the upgrade download. The Model streams Integer progress for a URL and a
 * target File. The View shows each percent and gets the finished File through downloadSuccess, or
 * an ApiException through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.http.exception.ApiException;

import java.io.File;

import io.reactivex.Observable;

/**
 * Upgrade screen: downloads the new package or the patch.
 */
public interface UpgradeContract {
    interface Model extends IModel {
        //下载进度0-99，写完文件后100
        Observable<Integer> download(String url, File file);
    }

    interface View extends IView {
        void setDownloadProgress(int percent);

        void downloadSuccess(File file);

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void download(String url, File file);
    }
}
