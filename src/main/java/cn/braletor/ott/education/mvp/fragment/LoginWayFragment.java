/*
 * Shows the login QR code image and keeps a separate error view with a refresh button for when
 * fetching it fails. The presenter fetches the code and calls back into setQrImg or
 * setErrorQrView. A successful scan arrives through setLoginState, which copies the account fields
 * into AppConstant globals and YkSPUtil storage, switches the reporting user, and hands control to
 * LoginActivity.goPage. The phone button moves the host activity to page 1, and the visitor button
 * goes straight to goPage. Visitor-button visibility follows isShowBtnVisitor, which can be set
 * before or after the views exist.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.mvp.interactor.LoginWayModel;
import cn.braletor.ott.education.mvp.presenter.LoginWayPresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * @package cn.braletor.ott.education.mvp.fragment
 * @description: 登录二维码
 */
public class LoginWayFragment extends BaseFragment<LoginWayContract.Presenter> implements LoginWayContract.View, View.OnClickListener {


    /**
     * Used as the page name for the MobclickAgent page start and end calls in onResume and
     * onPause.
     */
    private String TAG="LoginWayFragment";
    /**
     * Holds the first QR bitmap received, which refresh can show again; onDestroy recycles it.
     */
    private Bitmap mBitmap;
    private ImageView ivWayIcon, ivQr;//二维码
    private LinearLayout containerQr, containerErrorQr;
    private TextView btnLoginRefresh,btnPhoneLogin,btnVisitorLogin;

    /**
     * Can be changed by setShowBtnVisitor before initView runs, so initView applies whatever value
     * is current at that time.
     */
    private boolean isShowBtnVisitor = false;//默认不显示游客登录按钮

    public static LoginWayFragment newInstance() {
        return new LoginWayFragment();
    }
    @Override
    protected void initPresenter() {
        presenter = new LoginWayPresenter(this, new LoginWayModel());
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_way;
    }
    @Override
    protected void initView(View view) {
        ivWayIcon =  view.findViewById(R.id.iv_way_icon);
        ivQr =  view.findViewById(R.id.iv_qr);
        containerQr =  view.findViewById(R.id.container_qr);
        containerErrorQr =  view.findViewById(R.id.container_error_qr);
        btnLoginRefresh =  view.findViewById(R.id.btn_login_refresh);
        btnPhoneLogin =  view.findViewById(R.id.btn_phone_login);
        btnVisitorLogin = view.findViewById(R.id.btn_visitor_login);

        if (isShowBtnVisitor){
            btnVisitorLogin.setVisibility(View.VISIBLE);
        }else{
            btnVisitorLogin.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initListener() {
        btnPhoneLogin.setOnClickListener(this);
        btnVisitorLogin.setOnClickListener(this);
        btnLoginRefresh.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // The presenter answers through setQrImg on success or setErrorQrView on failure.
        presenter.getLoginUrl(getActivity());//获取二维码图片
        btnPhoneLogin.requestFocus();
        // This runs after initView, so when visitor login is flagged the button becomes INVISIBLE,
        // keeping its layout space, whatever isShowBtnVisitor chose.
        if(AppConstant.isVisitorLog){
            btnVisitorLogin.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 设置图片
     */
    @Override
    public void setQrImg(Bitmap bitmap) {
        // Only the first bitmap is stored, so a later call, including setQrImg(null) from refresh,
        // shows the cached image again.
        if (this.mBitmap == null){
            this.mBitmap = bitmap;
        }
        containerErrorQr.setVisibility(View.GONE);
        containerQr.setVisibility(View.VISIBLE);
        ivQr.setImageBitmap(this.mBitmap);//显示二维码图片
        // The validity timer restarts each time the image is shown, including on refresh.
        presenter.startValidQrTimer();
    }
    /**
     * 设置登录状态
     */
    @Override
    public void setLoginState(LoginData data) {
        // Listeners get the event first, then the globals are set, then they are persisted, and
        // goPage runs last with everything already in place.
        EventBus.getDefault().post(new OutLoginEvent(true));
        AppConstant.isRefresh = true;
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userName = data.getMemberName();
        AppConstant.hqhy_userPic = data.getMemberShowPicture();
        // memberCode is derived from the token, then used for the reporting user ("M" plus the
        // code) and for extraInformation.
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);

        ReportUtil.getInstance().changeUser("M"+AppConstant.memberCode);

        // The same keys as the AppConstant fields are written, so the login survives a restart.
        YkSPUtil.put(getActivity().getApplicationContext(), "memberCode", AppConstant.memberCode);
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_token", data.getToken());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_exteranlId", data.getExteranlId());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_way", data.getSource());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userName", data.getMemberName());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userPic", data.getMemberShowPicture());

        // Joins seven values with underscores, for example mac, combo, agent, user, member,
        // version and model give "mac_combo_agent_user_member_version_model".
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_"
                + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL;

        ((LoginActivity) getActivity()).goPage();
    }
    /**
     * 获取二维码失败时，显示刷新按钮
     */
    @Override
    public void setErrorQrView() {
        containerQr.setVisibility(View.GONE);
        containerErrorQr.setVisibility(View.VISIBLE);
    }
    /**
     * Loads the image at url into ivWayIcon with a cross-fade.
     */
    public void setLoginForeWallpaper(String url){
        GlideApp.with(getActivity())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivWayIcon);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_refresh) {//刷新
            // With no cached image the code is fetched again; otherwise the cached one is shown
            // again and its timer restarted.
            if (mBitmap == null){
                presenter.getLoginUrl(getActivity());//获取二维码图片
            }else{
                setQrImg(null);//重置二维码
            }
            ReportUtil.getInstance().Click("EDU_LOGIN_QR_REF", "", "", -1, -1);
        } else if (id == R.id.btn_phone_login) {
            ReportUtil.getInstance().Click("EDU_LOGIN_HOME_MOBILE", "", "", -1, -1);
            ((LoginActivity) getActivity()).onPageItemSelected(1);
        } else if (id == R.id.btn_visitor_login) {
            ReportUtil.getInstance().Click("EDU_LOGIN_HOME_TOUR", "", "", -1, -1);
            ((LoginActivity) getActivity()).goPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBitmap!=null){
            mBitmap.recycle();
            mBitmap=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The null check lets this run before initView; in that case only the flag is stored and
     * initView applies it later.
     */
    public void setShowBtnVisitor(boolean showBtnVisitor) {
        isShowBtnVisitor = showBtnVisitor;

        if(btnVisitorLogin!=null){
            if (isShowBtnVisitor){
                btnVisitorLogin.setVisibility(View.VISIBLE);
            }else{
                btnVisitorLogin.setVisibility(View.GONE);
            }
        }
    }
}
