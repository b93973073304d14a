/*
 * Asks the server to send a verification code to a phone number, along with the agent, combo and
 * service-group codes, MAC address and a current-time string. The request runs on the io scheduler
 * and its reply string arrives on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginPhoneContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the verification code to a phone.
 */
public class LoginPhoneModel extends BaseModel implements LoginPhoneContract.Model {

    @Override
    public Observable<String> requestVerifyCode(String phone) {
        // The phone is not checked here, so an empty or malformed number is sent as given; any
        // validation has to happen before this call.
        return RemoteDataSource.getInstance().Apiservice()
                .getVerifyCode(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, phone,
                        AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
