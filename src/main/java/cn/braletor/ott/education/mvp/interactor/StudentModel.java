/*
 * Reads and updates the student profile and handles phone verification and login against the
 * remote API. Profile and grade reads are unwrapped by BmsServerResultFunc, while the profile
 * update, verify-code and login calls use ServerResultFunc. Each call routes its failures through
 * HttpResultFunc, does its work on the io scheduler and delivers on the main thread. The
 * verify-code and login requests both send the same identity fields taken from AppConstant.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.StudentsDataContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class StudentModel extends BaseModel implements StudentsDataContract.Model {

    @Override
    public Observable<StudentData> requestStudentInfo() {
        // The student record is requested with the token held in AppConstant rather than with
        // memberCode.
        return RemoteDataSource.getInstance().Apiservice().getStudentInfo(AppConstant.hqhy_token,
                AppConstant.extraInformation)
                .map(new BmsServerResultFunc<StudentData>())
                .onErrorResumeNext(new HttpResultFunc<StudentData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> postStudentInfo(String grade, String birthday, String phoneNumber) {

        // The JSON body pairs the stored memberCode with the three caller values. put only throws
        // for a null key or a non-finite number, so the catch just logs, and the body is sent with
        // whatever keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberCode", AppConstant.memberCode);
            jsonObject.put("birthday", birthday);
            jsonObject.put("grade",grade);
            jsonObject.put("phoneNumber", phoneNumber);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The media type marks the body as JSON, and the text is the object's compact string form.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return RemoteDataSource.getInstance().Apiservice().setStudentInfo(requestBody,AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<String>> requestGrade() {
        // The grade list needs no user fields, only extraInformation.
        return RemoteDataSource.getInstance().Apiservice().getGrade(AppConstant.extraInformation)
                .map(new BmsServerResultFunc<List<String>>())
                .onErrorResumeNext(new HttpResultFunc<List<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestVerifyCode(String phoneNumber) {
        // The request carries the agent, combo and service-group codes, the device MAC, the
        // current time in milliseconds as a decimal string, and memberCode. A new timestamp is
        // taken on each call.
        return RemoteDataSource.getInstance().Apiservice().getVerifyCodeStudent(AppConstant.agentCode,
                AppConstant.comboCode,
                AppConstant.serviceGroupCode,
                phoneNumber,
                AppConstant.macAddress,
                System.currentTimeMillis()+"",
                AppConstant.memberCode,
                AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPhoneLogin(String phoneNumber,String verifyCode) {
        // Sends the same fields as requestVerifyCode, with verifyCode inserted after the phone
        // number and a fresh timestamp.
        return RemoteDataSource.getInstance().Apiservice().getPhoneLoginVerifyMemberCode(AppConstant.agentCode,
                AppConstant.comboCode,
                AppConstant.serviceGroupCode,
                phoneNumber,
                verifyCode,
                AppConstant.macAddress,
                System.currentTimeMillis()+"",
                AppConstant.memberCode,
                AppConstant.extraInformation)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
