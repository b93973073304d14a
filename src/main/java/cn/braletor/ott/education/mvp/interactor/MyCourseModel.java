/*
 * Fetches one page of the member's course orders by posting a JSON body, and returns the list
 * unwrapped by BmsServerResultFunc. The body is built on the calling thread when the method runs.
 * Only the network call runs on the io scheduler, and the results come back on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.MyCourseContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyCourseModel extends BaseModel implements MyCourseContract.Model {

    @Override
    public Observable<List<MyCourseData>> requestMyCourse(int pageNum, int pageLimit) {
        // the same JSON body as the My tab's course row (MyModel.requestMyCourse)
        JSONObject object = new JSONObject();
        // If a put fails, the exception is only printed, and the body is sent with just the fields
        // added before it.
        try {
            object.put("memberCode", AppConstant.memberCode);
            object.put("serviceComboCode", AppConstant.comboCode);
            // type goes as the string "0" while pageNum and pageLimit are JSON numbers; page 1
            // with limit 10 gives "pageNum":1 and "pageLimit":10.
            object.put("type", "0");
            object.put("pageNum", pageNum);
            object.put("pageLimit", pageLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Labelled application/json; with no charset in the media type, OkHttp encodes the string
        // as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryCourseOrderInfo(requestBody, AppConstant.extraInformation)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
