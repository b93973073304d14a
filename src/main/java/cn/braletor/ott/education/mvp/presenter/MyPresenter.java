/*
 * Builds the personal page list from four independent requests: play history, favorites, courses
 * and VIP picks. VIP status and logout are handled separately. Each of the four callbacks stores
 * its list, sets its done flag on success or failure, and calls getData. getData waits until all
 * four flags are set, then builds a single list of header, titled sections and an optional logout
 * entry. It hands that list to the view and resets flags and buffers for the next round. Passing
 * isEmpty to the first three section methods marks that section done without making a request.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyContract;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter<MyContract.View,MyContract.Model>implements MyContract.Presenter {


    /**
     * getData proceeds only when all four flags are true and clears them afterwards, so each page
     * build needs all four sections to report again.
     */
    private boolean historyOver=false;
    private boolean collectionOver=false;
    private boolean courseOver=false;
    private boolean vipOver=false;
    /**
     * Section buffers are filled by the callbacks and emptied by getData after each build.
     */
    private List<PlayRecordData.PlayHitstorysBean> mPlayHitstorysBeans = new ArrayList<>();
    private List<MyCollectionNewData.FavoriteListBean> mCollectionBeans = new ArrayList<>();
    private List<MyCourseData> myCourseDatas=new ArrayList<>();
    private List<VipClassRecommenData.VipRecommenData> mVipRecommenData = new ArrayList<>();

    public MyPresenter(MyContract.View mRootView, MyContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goMyVip() {

        // VIP status goes straight to the view and takes no part in getData; a failure is ignored.
        mModel.requestMyVip().as(bindLifecycle()).subscribe(new Observer<MyVipData>() {
            @Override
            public void onSuccess(MyVipData data) {
                mRootView.setMyVip(data);
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    @Override
    public void goAllPlayHistory(boolean isEmpty) {
        // With isEmpty true the history section is only marked done: no request is made, the
        // buffer is not touched, and getData is not called here.
        if(isEmpty){
            //空数据处理
            historyOver=true;
        }else {
            mModel.requestAllPlayHistory().as(bindLifecycle()).subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
                @Override
                public void onSuccess(List<PlayRecordData.PlayHitstorysBean> list) {
                    // On success the buffer is replaced by the new list before a build is
                    // attempted.
                    historyOver=true;
                    mPlayHitstorysBeans.clear();
                    mPlayHitstorysBeans.addAll(list);
                    getData();
                }

                // A failure still marks the section done so that one broken request does not hold
                // back the page. The buffer is left unchanged.
                @Override
                public void onFail(ApiException e) {
                    //请求异常，也序选择加载
                    historyOver=true;
                    getData();
                }
            });
        }
    }

    @Override
    public void goAllCollection(boolean isEmpty) {
        // Same pattern as goAllPlayHistory, applied to favorites.
        if(isEmpty){
            //空数据处理
            collectionOver=true;
        }else {
            mModel.requestAllCollection().as(bindLifecycle()).subscribe(new Observer<List<MyCollectionNewData.FavoriteListBean>>() {
                @Override
                public void onSuccess(List<MyCollectionNewData.FavoriteListBean> list) {
                    collectionOver=true;
                    mCollectionBeans.clear();
                    mCollectionBeans.addAll(list);
                    getData();
                }

                @Override
                public void onFail(ApiException e) {
                    //请求异常，也序选择加载
                    collectionOver=true;
                    getData();
                }
            });
        }
    }

    @Override
    public void goMyCourse(boolean isEmpty) {
        // Same pattern again, applied to courses.
        if(isEmpty){
            //空数据处理
            courseOver=true;
        }else {
            mModel.requestMyCourse().as(bindLifecycle()).subscribe(new Observer<List<MyCourseData>>() {
                @Override
                public void onSuccess(List<MyCourseData> list) {
                    courseOver=true;
                    myCourseDatas.clear();
                    myCourseDatas.addAll(list);
                    getData();
                }

                @Override
                public void onFail(ApiException e) {
                    //请求异常，也序选择加载
                    courseOver=true;
                    getData();
                }
            });
        }
    }

    @Override
    public void goVIPCurriculumList() {
        // VIP picks have no isEmpty shortcut, so this section is always requested. Its list comes
        // from getListInfo of the response.
        mModel.requestVIPCurriculumList().as(bindLifecycle()).subscribe(new Observer<VipClassRecommenData>() {
            @Override
            public void onSuccess(VipClassRecommenData bean) {
                vipOver=true;
                mVipRecommenData.clear();
                mVipRecommenData.addAll(bean.getListInfo());
                getData();
            }

            @Override
            public void onFail(ApiException e) {
                //请求异常，也序选择加载
                vipOver=true;
                getData();
            }
        });
    }

    @Override
    public void goExitLogin() {
        // Local play records are deleted before the logout request is sent, so they are gone
        // whether or not the request succeeds.
        DaoManager.getInstance().deleteAll(PlayRecordInfo.class);//清除本地播放记录
        mModel.requestExitLogin(AppConstant.macAddress,System.currentTimeMillis()+"",AppConstant.hqhy_exteranlId)
                .as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setExitState();
            }

            // On failure the error is tagged as a logout error and reported. The view is still
            // moved to its logged-out state, just as on success.
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_EXIT);
                mRootView.onError(e);
                mRootView.setExitState();
            }
        });
    }

    public void getData(){
        // Any call made before all four sections are done returns without effect, so the callbacks
        // may arrive in any order.
        if(historyOver&&vipOver&&collectionOver&&courseOver){
            //全部解析完成
            List<MyAllData> mAllData=new ArrayList<>();
            // The first entry is a header with show type 0 in row 0. Section titles use show type
            // 1 and row -2, and tiles use show type 2.
            MyAllData noteRec=new MyAllData();
            noteRec.setShowType("0");
            noteRec.setRow(0);
            mAllData.add(noteRec);

            // Each section, including its title, appears only when its buffer is non-empty, so an
            // empty or failed request leaves that section out.
            if(mPlayHitstorysBeans.size()>0){
                //展示学习记录
                MyAllData historyType=new MyAllData();
                historyType.setShowType("1");
                historyType.setShowName("学习记录");
                historyType.setRow(-2);
                mAllData.add(historyType);

                // The loop runs one step past the list to add a trailing more tile. Example: two
                // records give tiles with coursePoint 0 and 1 that open details, then a third tile
                // with coursePoint 2 that opens the full history. All of them sit in row 3.
                for (int i = 0; i < mPlayHitstorysBeans.size()+1; i++) {
                    MyAllData model=new MyAllData();
                    model.setShowType("2");
                    model.setRow(3);
                    // Real tiles carry OPEN_DETAIL with the record's picture, product code, series
                    // name and series code, and the loop index doubles as coursePoint.
                    if(i<mPlayHitstorysBeans.size()){
                        model.setAction("OPEN_DETAIL");
                        model.setPosterUrl(mPlayHitstorysBeans.get(i).getPictureUrl());
                        model.setCode(mPlayHitstorysBeans.get(i).getProductCode());
                        model.setShowName(mPlayHitstorysBeans.get(i).getSeriesName());
                        model.setShowImageType("0");//海报样式
                        model.setCoursePoint(i);
                        model.setSeriesCode(mPlayHitstorysBeans.get(i).getSeriesCode());
                    }else {
                        model.setPosterUrl("");
                        model.setAction("OPEN_PLAY_HISTORY");
                        model.setCode("");
                        model.setShowName("");
                        model.setShowImageType("1");//箭头样式
                        model.setCoursePoint(mPlayHitstorysBeans.size());
                        model.setSeriesCode("EDU_PC_REC_MORE");
                    }
                    mAllData.add(model);
                }
            }

            if(mCollectionBeans.size()>0){
                //展示收藏数据
                MyAllData colleType=new MyAllData();
                colleType.setShowType("1");
                colleType.setShowName("我的收藏");
                colleType.setRow(-2);
                mAllData.add(colleType);

                // Favorites use row 4 and take the product name and item code. Their more tile has
                // image type 2 and opens favorites.
                for (int i = 0; i < mCollectionBeans.size()+1; i++) {
                    MyAllData model=new MyAllData();
                    model.setShowType("2");
                    model.setRow(4);
                    if(i<mCollectionBeans.size()){
                        model.setPosterUrl(mCollectionBeans.get(i).getPictureUrl());
                        model.setAction("OPEN_DETAIL");
                        model.setCode(mCollectionBeans.get(i).getProductCode());
                        model.setShowName(mCollectionBeans.get(i).getProductName());
                        model.setShowImageType("0");//海报样式
                        model.setCoursePoint(i);
                        model.setSeriesCode(mCollectionBeans.get(i).getItemCode());//推荐事件
                    }else {
                        model.setPosterUrl("");
                        model.setAction("OPEN_FAVOR");
                        model.setCode("");
                        model.setShowName("");
                        model.setShowImageType("2");//箭头样式
                        model.setCoursePoint(mCollectionBeans.size());
                        model.setSeriesCode("EDU_PC_FAV_MORE");//推荐事件
                    }
                    mAllData.add(model);
                }
            }
            if(myCourseDatas.size()>0){
                //展示我的课程数据
                MyAllData myCourseType=new MyAllData();
                myCourseType.setShowType("1");
                myCourseType.setShowName("我的课程");
                myCourseType.setRow(-2);
                mAllData.add(myCourseType);
                // Courses use row 5 and the asset code for both code and series code. Their more
                // tile has image type 3.
                for (int i = 0; i < myCourseDatas.size()+1; i++) {
                    MyAllData model=new MyAllData();
                    model.setShowType("2");
                    model.setRow(5);
                    if(i<myCourseDatas.size()){
                        model.setPosterUrl(myCourseDatas.get(i).getAssetPicture2());
                        model.setAction("OPEN_DETAIL");
                        model.setCode(myCourseDatas.get(i).getAssetCode());
                        model.setShowName(myCourseDatas.get(i).getAssetName());
                        model.setShowImageType("0");//海报样式
                        model.setCoursePoint(i);
                        model.setSeriesCode(myCourseDatas.get(i).getAssetCode());//推荐事件
                    }else {
                        model.setPosterUrl("");
                        model.setAction("OPEN_MY_COURSE");//跳转“我的课程”页面
                        model.setCode("");
                        model.setShowName("");
                        model.setShowImageType("3");//箭头样式
                        model.setCoursePoint(myCourseDatas.size());
                        model.setSeriesCode("EDU_PC_WDKC_MORE");//推荐事件
                    }
                    mAllData.add(model);
                }
            }

            if(mVipRecommenData.size()>0){
                //展示vip精选课程数据
                MyAllData vipType=new MyAllData();
                vipType.setShowType("1");
                vipType.setShowName("VIP精选课程");
                vipType.setRow(-2);
                mAllData.add(vipType);
                // VIP picks use row 6. Unlike the other sections they get no trailing more tile,
                // because the loop stops at the list size.
                for (int i = 0; i < mVipRecommenData.size(); i++) {
                    MyAllData model=new MyAllData();
                    model.setShowType("2");
                    model.setRow(6);
                    if(i<mVipRecommenData.size()){
                        model.setPosterUrl(mVipRecommenData.get(i).getPictureurl1());
                        model.setAction("OPEN_DETAIL");
                        model.setShowName(mVipRecommenData.get(i).getName());
                        model.setCode(mVipRecommenData.get(i).getCode());
                        model.setShowImageType("0");//海报样式
                        model.setCoursePoint(i);
                        model.setSeriesCode(mVipRecommenData.get(i).getCode());//推荐事件
                    }
                    mAllData.add(model);
                }
            }

            // The logout entry, show type 3, is added only when a login token is present.
            if(!TextUtils.isEmpty(AppConstant.hqhy_token)){
                //登录可见退出登录按钮
                MyAllData exitModel=new MyAllData();
                exitModel.setShowType("3");
                mAllData.add(exitModel);
            }

            // Buffers and flags are reset before the list is handed over, so the next round of
            // four requests starts from scratch. mAllData is a fresh list of its own MyAllData
            // objects, so clearing the buffers does not change it.
            mPlayHitstorysBeans.clear();
            mCollectionBeans.clear();
            mVipRecommenData.clear();
            myCourseDatas.clear();
            courseOver=false;
            collectionOver=false;
            vipOver=false;
            historyOver=false;

            // The view receives the finished list once per complete round.
            mRootView.setAllData(mAllData);
        }
    }


}
