/*
 * Runs the launch screen: a hot-fix check leads to an app upgrade check and an auth/init request,
 * then the return-button detail setting and the recommendation posters are fetched, the posters
 * are shown with a per-image countdown, and the user is finally routed to the main, login or
 * deep-linked page. The presenter answers through the GuideContract.View callbacks in any order,
 * so the four int state fields record which requests have succeeded or failed, and each callback
 * moves on only when its partner result is already in. goNextPage writes session values into
 * AppConstant, reports a power-on event and finishes the activity.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.GuideRecomAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.mvp.interactor.GuideModel;
import cn.braletor.ott.education.mvp.presenter.GuidePresenter;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.Eutils;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.terminalsdk.ams.AmsAuthLisitener;
import cn.braletor.terminalsdk.ams.AmsClient;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description:新闪启动页面-接口
 */
public class GuideActivity extends BaseActivity<GuideContract.Presenter> implements GuideContract.View {

    private String TAG = "GuideActivity";

    private RelativeLayout root;
    private Intent aaaIntent = null;
    private long serverTime = 0;//服务器时间


    //计时器
    private Disposable timerDisposable;
    /**
     * Default number of seconds a poster stays up when its skip value is 0.
     */
    private int MAX_TIME = 3;
    /**
     * Decremented once per timer tick and reset from the current poster's skip value when the
     * timer starts or moves to the next poster.
     */
    private int countdown = MAX_TIME;// 缓存图片的 时间
    private int boxType = 1;
    private RelativeLayout rlRecommend;
    private ViewPager viewPager;
    private Button tvTime;
    private ArrayList<ImageView> imgList;
    /**
     * Starts at 0 and is advanced only by the timer, which also moves the ViewPager to this index.
     */
    private int currentRecommendIndex;//当前轮播图

    private List<ExitRecommendData> recommendList;//网络请求的轮播图
    private int upgradeState = 0;//请求升级接口状态 0-未请求 1-请求成功 2-请求失败 3.已请求升级 .并已经break
    private int authAndInitState = 0;//请求auth和init接口状态 0-未请求 1-请求成功 2-请求失败
    private int goDetailPropagandaState = 0;//返回按钮退出推荐是否走画面接口状态 0-未请求 1-请求成功 2-请求失败
    private int goRecommendState = 0;//返回按钮退出推荐类型状态 0-未请求 1-请求成功 2-请求失败
    private String updateInfoError;//更新用户信息错误码
    /**
     * Stored so a late upgrade result can replay initSuccess with the same data.
     */
    private InitData initData;

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        rlRecommend = findViewById(R.id.rl_recommend);
        viewPager = findViewById(R.id.vp);
        tvTime = findViewById(R.id.tv_time);
    }

    @Override
    protected void initListener() {
        //开启AAAService
        aaaIntent = new Intent(this, AAAService.class);
        startService(aaaIntent);

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full panel size, including areas used by system decorations,
        // rather than only the app window.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        AppConstant.displayWidth = dm.widthPixels;
        AppConstant.displayHeight = dm.heightPixels;

        // Reset on each launch; goNextPage and the poster click set it to true only when a
        // secondary page is actually opened.
        AppConstant.isSecondJump = false;
    }

    @Override
    protected void initData() {
        // The auth result is only logged, so it never holds up or changes the launch flow.
        AMSAuth();
        // Starts the request chain: success arrives in setDeviceHotFix and failure in onError
        // under the hot-fix error name.
        presenter.goDeviceHotFix();
        //没有token时调用logout接口
        if (TextUtils.isEmpty(AppConstant.hqhy_token)){
            // With no stored token, logout is called before anything else.
            presenter.logout();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 热修复接口 之后处理
     * @param hotFix
     */
    @Override
    public void setDeviceHotFix(HotFixBean hotFix) {
        // A patch number at or below the one already applied means nothing new, e.g. fix "5" with
        // recentlyPatchVersion 5, so the upgrade and auth/init requests start at once. A
        // non-numeric fix throws here.
        if (Integer.valueOf(hotFix.getFix()) <= AppConstant.recentlyPatchVersion){
            presenter.upgrade(AppConstant.macAddress,AppConstant.comboCode);
            presenter.goAuthAndInit();
            return;
        }

        if (hotFix.isRestart()){
            Bundle bundle = new Bundle();
            bundle.putString("code", hotFix.getUrl());
            //0 == upgrade补丁， 1 == restart补丁
            bundle.putInt("type", 1);
            //补丁号：升级页打完补丁记下，下次启动不再重复打
            bundle.putInt("fix", Integer.valueOf(hotFix.getFix()));
            // A restart patch hands over to the upgrade page and finishes, so the upgrade and
            // auth/init requests are never sent in this case.
            doAction("OPEN_UPGRADE", bundle);
            finish();
        }else {
            // Non-restart patches are not applied here; launch continues as if no patch existed.
            presenter.upgrade(AppConstant.macAddress,AppConstant.comboCode);
            presenter.goAuthAndInit();
        }
    }

    /**
     * 闪屏页-升级接口-之后处理
     *
     * @param upgradeData
     */
    @Override
    public void setUpgradeSuccess(UpgradeData upgradeData) {
        upgradeState = 1;
        setUpgrade(upgradeData);
    }


    /**
     * Shared by the upgrade success path. It either leaves for the upgrade page or, if init
     * already finished, replays initSuccess now that upgradeState is no longer 0.
     */
    private void setUpgrade(UpgradeData upgradeData){
        //--查看checkCode 判断是否需要升级--//
        /***********是否需要跳转到升级页面************/
        try {
            // A null list or a non-numeric version makes isStartUpgradeService throw; the empty
            // catch then treats it as no upgrade and falls through to the init check.
            UpgradeData.ListInfoBean listBean = isStartUpgradeService(upgradeData.getListInfo());
            if (listBean != null) {
                // State 3 makes a later initSuccess return early, so nothing else launches while
                // the upgrade page opens.
                upgradeState = 3;
                Bundle bundle = new Bundle();
                //0 == upgrade升级， 1 == restart补丁
                bundle.putInt("type", 0);
                bundle.putString("code",listBean.getPackageLocation());
                doAction("OPEN_UPGRADE",bundle);
                finish();
                return;
            }
        }catch (Exception e){

        }

        // If auth/init answered first, initSuccess returned early while upgradeState was 0; this
        // replays it with the stored data.
        if (authAndInitState == 1){
            initSuccess(initData);
        }
    }

    //----------------------------------prensenter层方法---------------------------------------//
    /**
     * 授权
     */
    private void AMSAuth() {
        try {
            AmsClient ame = AmsClient.getInstance();
            Log.e(TAG, "AMSAuth: " + ame);
            // Callbacks only log, so auth failures do not block the guide page.
            ame.initAmsAuth(this, new AmsAuthLisitener() {
                @Override
                public void onSuccess(int responseCode, String message) {
                    Log.d(TAG, "CIBNonSuccess: responseCode-" + responseCode + " message-" + message);
                }
                @Override
                public void onError(String error) {
                    Log.d(TAG, "CIBNonError: error-" + error);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * // -- auth接口之后 初始化接口成功之后--  //
     * @param initData
     */
    @Override
    public void initSuccess(InitData initData) {
        // State and data are stored before the gate, so setUpgrade or the upgrade error branch can
        // call this again once the upgrade result is known.
        authAndInitState = 1;
        this.initData = initData;
        // Waits for the upgrade result (0) and stops for good once the upgrade page has been
        // chosen (3); states 1 and 2 both let launch go on.
        if (upgradeState == 0 || upgradeState == 3){
            return;
        }
        serverTime = initData.getServerTime();
        AppConstant.userCode = initData.getUserCode();
        YkSPUtil.put(GuideActivity.this, "userCode",AppConstant.userCode);
        AppConstant.domainCode = initData.getDomainCode();
        AppConstant.agentCode = initData.getAgentCode();

        // The server time is in seconds and is turned into milliseconds, e.g. 1000 becomes
        // 1000000.
        AppConstant.serverTime = initData.getServerTime()*1000L;
        AppConstant.serverTimeCarousel = initData.getServerTime()*1000L;
        Log.d(TAG, "initSuccess: "+AppConstant.serverTime);

        //获取权益
        List<InitData.ServiceGroupListBean> serviceGroupList = initData.getServiceGroupList();
        // Only the first service group is used; an empty or null list leaves the previous
        // serviceGroupCode in place.
        if (serviceGroupList != null && serviceGroupList.size() > 0) {
            AppConstant.serviceGroupCode = serviceGroupList.get(0).getServiceGroupCode();
            YkSPUtil.put(GuideActivity.this,"serviceGroupCode",AppConstant.serviceGroupCode);
        }
        //发送报错
        CrashDingUtil.getInstance().sendDing(GuideActivity.this,false);
        //上报版本号接口
        presenter.reportVersion();

        //如果已经保存了token
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)){
            // With a saved token, the detail and recommendation requests wait for
            // checkTokenSuccess; without one they start at once.
            presenter.checkToken();
        }else {
            //详情画面/推荐接口
            presenter.goDetailPropaganda("RETURN_BUTTON");
            // These two requests run in parallel; setPropagandaData, setRecommendSuccess and
            // onError meet through goDetailPropagandaState and goRecommendState.
            presenter.goRecommend(boxType);
        }
    }


    @Override
    public void checkTokenSuccess(String memberCode) {
        //详情画面/推荐接口
        presenter.goDetailPropaganda("RETURN_BUTTON");
        presenter.goRecommend(boxType);
    }

    //详情画面
    @Override
    public void setPropagandaData(DetailPropagandaData data) {
        goDetailPropagandaState = 1;
        // returnHome is only changed when the activity was launched with a non-empty "param"
        // extra; asset content "true" means return to home.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("param") != null && !"".equals(extras.getString("param"))) {
            if(TextUtils.equals("true",data.getAssetContent())){
                AppConstant.returnHome = "home";
            }else{
                AppConstant.returnHome = "";
            }
        }

        // Replays the recommendation callback with the stored list if it arrived first, or, if it
        // failed, goes straight to the next page. If it is still pending (0), that callback will
        // continue.
        if (goRecommendState == 1){
            setRecommendSuccess(recommendList);
        }else if (goRecommendState == 2){//轮播图已失败
            goNextPageAfterRecommend(null);
        }
    }

    //推荐列表
    @Override
    public void setRecommendSuccess(List<ExitRecommendData> data) {
        recommendList = data;
        goRecommendState = 1;
        // Waits only while the detail request is pending; a failed detail request (2) still lets
        // the posters show.
        if (goDetailPropagandaState == 0){
            return;
        }
        startRecommend();
    }

    @Override
    public void onError(ApiException e) {
        // Each request's failure is told apart by its error name and moves the same state machine
        // as the success callbacks.
        String errorName = e.getErrorName();
        if (TextUtils.equals(AppConstant.GUIDE_REQUEST_HOTFIX,errorName)){
            // A failed hot-fix check continues exactly like the no-patch path.
            presenter.upgrade(AppConstant.macAddress,AppConstant.comboCode);
            presenter.goAuthAndInit();
        }else if (AppConstant.GUIDE_REQUEST_UPGRADE.equals(errorName)){
            upgradeState = 2;
            if (authAndInitState == 1){
                // An upgrade failure counts as no upgrade and releases an initSuccess that was
                // held back.
                initSuccess(initData);
            }
        }else if (AppConstant.GUIDE_REQUEST_AUTH.equals(errorName)){
            authAndInitState = 2;
            // Auth/init failure stops the flow here; it only shows the error popup.
            showErrorPop(errorName,e.getErrorCode());
        }else if (AppConstant.PERSONAL_REQUEST_UPDATE_INFO.equals(errorName)){
            // Kept so goNextPageAfterRecommend can treat the user as logged out for that error
            // code while the launch continues.
            updateInfoError = e.getErrorCode();
            presenter.goDetailPropaganda("RETURN_BUTTON");
            presenter.goRecommend(boxType);
        }else if (AppConstant.GUIDE_REQUEST_RECOMMEND.equals(errorName)){
            //请求轮播图失败
            goRecommendState = 2;
            if(goDetailPropagandaState == 0){
                return;
            }
            // With no posters to show, the next page opens once the detail request has also
            // answered.
            goNextPageAfterRecommend(null);
        }else if (AppConstant.GUIDE_REQUEST_RETURN_TYPE.equals(errorName)){
            //请求详情画面
            goDetailPropagandaState = 2;
            if (goRecommendState == 1){
                // The detail request failed but the posters are in, so they still show.
                startRecommend();
            }else if (goRecommendState == 2){
                //请求轮播图失败
                goNextPageAfterRecommend(null);
            }
        }
    }

    //登录/下一页
    private void goNextPageAfterRecommend(Bundle bundle){
        //有token 且已经刷新token成功
        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && !TextUtils.equals("E0001001",updateInfoError)){
            goNextPage(true,bundle);
        }else {
            goNextPage(false,bundle);
        }
    }


    public void goNextPage(boolean isLogin,Bundle mBundle){
        // Stops the poster timer first so a later tick cannot start a second navigation.
        disposableTimerDisposable();
        Bundle bundle;
        //新闪 页面可以传参
        if (mBundle == null){
            // Deep-link parameters come from the launch URI; without one, the intent extras are
            // used as they are.
            Uri uri = getIntent().getData();
            if (uri != null) {
                //从uri中解析跳转参数
                bundle = new Bundle();
                String code = uri.getQueryParameter("code");
                String action = uri.getQueryParameter("action");
                String returnType = uri.getQueryParameter("back");
                if ("0".equals(returnType)) {
                    AppConstant.returnHome = "";
                } else if ("1".equals(returnType)) {
                    AppConstant.returnHome = "home";
                }
                // E.g. ?action=X&code=abc&back=1 gives "action=X&code=abc&returnType=1" and sets
                // returnHome to "home"; a missing parameter is concatenated as the text null.
                bundle.putString("param", "action=" + action + "&code=" + code + "&returnType=" + returnType);
            } else {
                bundle = getIntent().getExtras();
            }
        }else {
            bundle = mBundle;
        }

        // b carries the options for the next page; the visitor button is shown unless a login-only
        // action clears it below.
        Bundle b = new Bundle();
        b.putBoolean("isShowBtnVisitor", true);
        // With no param, the route depends only on login state: logged-in users get their
        // memberCode taken from the token, others have their stored data cleared.
        if (bundle == null || bundle.getString("param") == null || "".equals(bundle.getString("param"))) {
            if (isLogin){
                AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                doAction("OPEN_MAIN", null);
            }else {
                InitDataUtil.clearData(GuideActivity.this);
                b.putString("type","guide");
                doAction("OPEN_MAIN", null);
            }
        } else {//带参数进来
            //解析画面名称/code/推荐位id/轮播位/tab位
            HashMap<String, String> param = Eutils.getExtralParam(bundle.getString("param").trim());
            b.putString("code", param.get("code"));
            //oppo 渠道解析位置与集数
            if (TextUtils.equals("edutv-oppo",AppConstant.channelApp)){
                int position = 0;
                int episode;
                try {
                    // If position fails to parse, both stay 0; if only episode fails, position
                    // keeps its parsed value and episode becomes 0.
                    position = Integer.parseInt(param.get("position"));
                    episode = Integer.parseInt(param.get("episode"));
                } catch (Exception e) {
                    Log.d(TAG, "转换失败");
                    episode = 0;
                }
                b.putInt("position", position);
                b.putInt("episode", episode);
            }
            String secondAction = param.get("action");
            b.putString("secondAction",secondAction);
            b.putString("returnType",param.get("returnType"));

            //如果跳转各种页面
            if (secondAction != null && !"".equals(secondAction)){
                //登录判断
                if (TextUtils.equals(secondAction,"OPEN_ORDER_ALL") || TextUtils.equals(secondAction,"OPEN_DREDGE_VIP")
                        || TextUtils.equals(secondAction,"OPEN_ORDER_LIST") || TextUtils.equals(secondAction,"OPEN_CARD_KEY")
                || TextUtils.equals(secondAction,"OPEN_FAVOR") || TextUtils.equals(secondAction,"OPEN_PLAY_HISTORY")
                || TextUtils.equals(secondAction,"OPEN_MY_COURSE") || TextUtils.equals(secondAction,"OPEN_MEMBER_CENTER")
                        || TextUtils.equals(secondAction,"OPEN_STUDENT_DATA")){
                    // These account pages need a login, so without one the user is sent to the
                    // login page with the same bundle and can open the target from there.
                    b.putBoolean("isShowBtnVisitor", false);
                    if (isLogin){
                        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                        doAction(secondAction,b);
                    }else {
                        InitDataUtil.clearData(GuideActivity.this);
                        b.putString("type","guide");
                        doAction("OPEN_LOGIN",b);
                    }
                }else {
                    // Other actions open whether logged in or not; memberCode is filled only when
                    // logged in.
                    if (isLogin){
                        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                    }
                    doAction(secondAction,b);
                }
                // Marks that a secondary page was opened from the launch screen.
                AppConstant.isSecondJump = true;
            }else {//没有action
                if (isLogin){
                    AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                    doAction("OPEN_MAIN", null);
                }else {
                    InitDataUtil.clearData(GuideActivity.this);
                    b.putString("type","guide");
                    doAction("OPEN_MAIN", null);
                }
            }
        }
        //打开主页的时候,拼接mac-套餐-渠道-userCode-memberCode-版本-设备型号
        AppConstant.extraInformation = AppConstant.macAddress + "_"
                + AppConstant.comboCode + "_" + AppConstant.agentCode + "_"
                + AppConstant.userCode + "_" + AppConstant.memberCode + "_"
                + AppConstant.versionName + "_" + Build.MODEL;
        // The user id is "M" plus memberCode when logged in, else "U" plus userCode; the version
        // field joins app version and applied patch number.
        ReportUtil.getInstance().PowerOn(AppConstant.macAddress,AppConstant.phoneIP,
                isLogin?"M"+AppConstant.memberCode:("U"+AppConstant.userCode),AppConstant.externalUserCode,
                "TV===APK===AndroidOS===" + Build.VERSION.RELEASE, AppConstant.comboCode,
                AppConstant.agentCode, AppConstant.versionName+"==="+AppConstant.recentlyPatchVersion,"0",AppConstant.REPORT_BASE_URL);
        // Every route ends here, so the launch screen never stays on the back stack.
        finish();
    }


    //检测是否有app升级
    public UpgradeData.ListInfoBean isStartUpgradeService(List<UpgradeData.ListInfoBean> list) {
        // Returns the first non-null entry of type 3 whose numeric versionSeq is higher than the
        // installed versionCode, e.g. 12 over 11; null means no app upgrade.
        for (UpgradeData.ListInfoBean listBean : list){
            if (listBean != null){
                // 查找 APP 升级
                if (listBean.getType() == 3){
                    //检查是否有新版本
                    int newVersion = Integer.valueOf(listBean.getVersionSeq());
                    if (newVersion > AppConstant.versionCode){
                        return listBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 倒计时-轮播图
     */
    private void startRecommend() {
        // One ImageView per poster, in list order, so ViewPager positions match recommendList
        // indices.
        rlRecommend.setVisibility(View.VISIBLE);
        imgList = new ArrayList<>();
        for (int i = 0; i < recommendList.size(); i++) {
            ExitRecommendData adInfo = recommendList.get(i);
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            GlideApp.with(GuideActivity.this).load(adInfo.getPosterUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
            imgList.add(imageView);
        }
        GuideRecomAdapter adapter = new GuideRecomAdapter(imgList);
        viewPager.setAdapter(adapter);
        // The countdown starts only after the adapter is set, so the first tick pages within
        // existing items.
        startTimerDisposable();

        // Focus goes to the countdown button so the remote's confirm key triggers the click
        // listener.
        tvTime.requestFocus();
        tvTime.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Uses the page the ViewPager is showing, which the timer keeps equal to
            // currentRecommendIndex.
            ExitRecommendData data = recommendList.get(viewPager.getCurrentItem());
            // Clicks on ad posters are ignored and the countdown keeps running.
            if (TextUtils.equals(data.getAction(),"OPEN_AD")) return;

            String code;
            // Player and web actions are opened by URL; every other action uses the asset code.
            if (TextUtils.equals(data.getAction(),"OPEN_H5") || TextUtils.equals(data.getAction(),"OPEN_LIVE_PLAYER")
                    || TextUtils.equals(data.getAction(),"OPEN_TV_PLAYER")){
                code = data.getOpenUrl();
            }else {
                code = data.getAssetCode();
            }
            // Built in the same "param" format as deep links, so goNextPage routes the click like
            // an external launch.
            bundle.putString("param", "action=" + data.getAction() + "&code=" + code + "&returnType=home");
            AppConstant.isSecondJump = true;
            goNextPageAfterRecommend(bundle);
            disposableTimerDisposable();
            finish();
        });
    }

    //计时器(io线程中发射数据,主线程中消费数据)
    private void startTimerDisposable(){
        // Disposes any running timer first so repeated calls never leave two timers ticking.
        disposableTimerDisposable();
        if (recommendList != null && recommendList.size() > currentRecommendIndex){
            // skip 0 means MAX_TIME; e.g. skip 5 keeps the poster up for five ticks.
            countdown = recommendList.get(currentRecommendIndex).getSkip() == 0?MAX_TIME:recommendList.get(currentRecommendIndex).getSkip();
        }
        // First tick after one second, then every second; ticks are handled on the main thread
        // because they touch views.
        timerDisposable =  Flowable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()) //让Flowable.interval()运行在io线程
                .observeOn(AndroidSchedulers.mainThread()) //Flowable回调处理在主线程
                .subscribe(tick -> {//收到tick的时候 操作UI
                    // With countdown 3 the label shows 2, then 1, and the third tick moves on, so
                    // each poster stays up about three seconds.
                    countdown--;
                    if (countdown > 0) {
                        tvTime.setText("倒计时："+countdown);
                        Log.e(TAG, "startTimerDisposable: countdown="+countdown+"\n"+tvTime.getText() );
                    } else {
                        // After the last poster the index reaches imgList.size() and the timer
                        // hands over to the next page.
                        currentRecommendIndex++;
                        if (currentRecommendIndex < imgList.size()){
                            countdown = recommendList.get(currentRecommendIndex).getSkip() == 0?MAX_TIME:recommendList.get(currentRecommendIndex).getSkip();
                            tvTime.setText("倒计时："+countdown);
                            viewPager.setCurrentItem(currentRecommendIndex);
                            tvTime.requestFocus();
                        }else {
                            disposableTimerDisposable();
                            goNextPageAfterRecommend(null);
                        }
                    }
                }, throwable -> {//当在执行过程中抛异常时 回调此方法
                    // Any error in the tick handler ends the posters and continues to the next
                    // page.
                    disposableTimerDisposable();
                    goNextPageAfterRecommend(null);
                });
    }

    private void disposableTimerDisposable(){
        if (timerDisposable != null){
            // Cleared to null so the next call sees no running timer.
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }
    //----------------------------------prensenter层方法---------------------------------------//

    @Override
    protected void initPresenter() {
        presenter = new GuidePresenter(this,new GuideModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onDestroy() {
        // Disposing here keeps a pending tick from navigating after the activity is gone.
        super.onDestroy();
        //倒计时随页面结束，不再跳转
        disposableTimerDisposable();
        if (root != null) {
            root.setBackground(null);
            root = null;
        }

        // 清理glide内存缓存
        GlideApp.get(GuideActivity.this).clearMemory();
        // Glide's memory cache is cleared, then garbage collection and finalization are requested,
        // to free the poster bitmaps when leaving the screen.
        System.gc();
        System.runFinalization();
        System.gc();
    }


    // 点击返回按键屏蔽
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave while the launch requests are still running;
        // other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
