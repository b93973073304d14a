/*
 * Backs the code-entry step of phone login. One method asks the server to send another
 * verification code; the other submits the phone and the entered code and returns the LoginData.
 * Both send the agent, combo and service-group codes, the MAC address and a current-time string.
 * Both run on the io scheduler, deliver on the main thread and pass errors to HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Resends the code and logs in with phone and code.
 */
public class LoginCodeModel extends BaseModel implements LoginCodeContract.Model {

    @Override
    public Observable<String> requestVerifyCode(String phone) {
        // Built exactly like LoginPhoneModel.requestVerifyCode, so the two should be changed
        // together.
        return RemoteDataSource.getInstance().Apiservice()
                .getVerifyCode(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, phone,
                        AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginData> requestPhoneLogin(String phone, String code) {
        // The timestamp is taken when this method is called, not when the Observable is
        // subscribed, so holding it and subscribing later sends the older time.
        return RemoteDataSource.getInstance().Apiservice()
                .getPhoneLoginVerify(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, phone,
                        code, AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.extraInformation)
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc<LoginData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
