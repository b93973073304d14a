/*
 * Supplies the activation request for the card-key selection screen; the card key is sent only as
 * an MD5 with a fixed prefix, a second MD5 covers the member, combo, service group and provided
 * codes joined with no separator, and the result is unwrapped by ServerResultFunc with errors
 * routed through HttpResultFunc on io, delivered on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;

import com.dalnotra.utils.MD5Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CardKeySelectModel extends BaseModel implements CardKeySelectContract.Model {
    @Override
    public Observable<List<ActivateData>>requestActivate(String cardKey,String providedCode,String serviceTime) {
        String activateSign="";
        String cardkeySign="";
        // Should hashing throw, only the trace is printed and the empty sign is sent.
        try {
            cardkeySign =  MD5Util.md5("CARD_SIGN_SALT"+cardKey, "UTF-8");
            activateSign = MD5Util.md5(AppConstant.memberCode+AppConstant.comboCode+AppConstant.serviceGroupCode+providedCode, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Apart from cardKey, providedCode and serviceTime every value comes from AppConstant or
        // is fixed here.
        return RemoteDataSource.getInstance().Apiservice().getActivate("",
                cardkeySign,
                AppConstant.memberCode,
                AppConstant.comboCode,
                AppConstant.serviceGroupCode,
                providedCode,
                serviceTime,
                false,
                activateSign,
                AppConstant.extraInformation
                )
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
