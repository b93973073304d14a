/*
 * Second login step: the user types a six-digit SMS code on an on-screen keypad and then logs in.
 * Keypad clicks reach loginNumItemListener, which fills six text boxes in order and tracks the
 * position in codeIndex. The login button unlocks only once the sixth digit is in. Focusability
 * stands in for "enabled" on both buttons: onClick ignores any button that is not focusable. A
 * successful login arrives in setPhoneLogin, which stores the session in AppConstant statics and
 * shared preferences before LoginActivity moves on. Failures come back through onError.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.LoginNumAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.LoginNumItemListener;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;
import cn.braletor.ott.education.mvp.interactor.LoginCodeModel;
import cn.braletor.ott.education.mvp.presenter.LoginCodePresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginCodeFragment extends BaseFragment<LoginCodeContract.Presenter> implements LoginCodeContract.View, View.OnClickListener {

    /**
     * Page name used for the analytics start/end pair in onResume and onPause.
     */
    private String TAG = "LoginCodeFragment";

    private RecyclerView recyclerViewNum;
    private TextView btnCommon;
    private TextView tvCommonError;
    private TextView btnResend;
    private TextView tvInfo;

    private TextView tvNumOne;
    private TextView tvNumTwo;
    private TextView tvNumThree;
    private TextView tvNumFour;
    private TextView tvNumFive;
    private TextView tvNumSix;

    /**
     * Count of digits entered so far, from 0 to 6. It is both the index of the next box to fill
     * and one past the box a delete clears.
     */
    private int codeIndex = 0;
    /**
     * Phone number the code was sent to. It is set from the "phoneNum" argument written by
     * newInstance and stays "" if no arguments were given.
     */
    private String currentPhone = ""; //手机号
    private int reSendDelayTime = 60;

    @Override
    protected void initView(View v) {
        btnResend = v.findViewById(R.id.btn_resend);
        tvInfo = v.findViewById(R.id.tv_info);
        recyclerViewNum = v.findViewById(R.id.recyclerView_num);
        btnCommon = v.findViewById(R.id.btn_common);
        tvCommonError = v.findViewById(R.id.tv_common_error);

        tvNumOne = v.findViewById(R.id.tv_num_one);
        tvNumTwo = v.findViewById(R.id.tv_num_two);
        tvNumThree = v.findViewById(R.id.tv_num_three);
        tvNumFour = v.findViewById(R.id.tv_num_four);
        tvNumFive = v.findViewById(R.id.tv_num_five);
        tvNumSix = v.findViewById(R.id.tv_num_six);
    }

    @Override
    protected void initListener() {
        Bundle args = getArguments();
        if (args != null) {
            currentPhone = args.getString("phoneNum", "");
        }
        // The label shows login, and the info line appends the target phone to a fixed prompt
        // string.
        btnCommon.setText("登录");
        tvInfo.setText(getResources().getString(R.string.login_three_info) + currentPhone);

        btnCommon.setOnClickListener(this);
        btnResend.setOnClickListener(this);

        // The resend timer starts as soon as the page opens, so the resend button stays blocked
        // until updateResend reports zero.
        presenter.startReSendRn();
    }

    @Override
    protected void initData() {
        //设置数字键盘
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false);
        recyclerViewNum.setLayoutManager(gridlayoutManager);
        LoginNumAdapter loginNumAdapter = new LoginNumAdapter();
        loginNumAdapter.setLoginNumItemListener(loginNumItemListener);
        recyclerViewNum.setAdapter(loginNumAdapter);
    }

    @Override
    public void setVerifyCode(String verifyCode) {
        ((LoginActivity) getActivity()).hideLoading();
        presenter.startReSendRn();
    }

    @Override
    public void setPhoneLogin(LoginData data) {
        //发送登录状态变化事件
        EventBus.getDefault().post(new OutLoginEvent(true));
        AppConstant.isRefresh = true;
        ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_CODE", "Y", "", -1, -1);
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userName = data.getMemberName();
        AppConstant.hqhy_userPic = data.getMemberShowPicture();
        // The member code is derived from the token. It must be computed before extraInformation
        // and changeUser below, because both read it.
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);

        // Each value goes into shared preferences under the same key name as its AppConstant
        // field, using the application context.
        YkSPUtil.put(getActivity().getApplicationContext(), "memberCode", AppConstant.memberCode);
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_token", data.getToken());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_exteranlId", data.getExteranlId());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_way", data.getSource());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userName", data.getMemberName());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userPic", data.getMemberShowPicture());

        // Seven values joined with underscores, ending with the device model. Example shape:
        // mac_combo_agent_user_member_version_model.
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + android.os.Build.MODEL;
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);

        ((LoginActivity) getActivity()).goPage();
    }

    @Override
    public void updateResend(long seconds) {
        if (seconds == 0) {
            btnResend.setFocusable(true);
            btnResend.setText("重新发送");
        } else {
            btnResend.setFocusable(false);
            btnResend.setText(seconds + "秒后重新发送");
        }
    }

    @Override
    public void onError(ApiException e) {
        String errorName = e.getErrorName();
        ((LoginActivity) getActivity()).hideLoading();
        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(errorName)) {
            showErrorAndYes(true, getResources().getString(R.string.login_two_verifyCode_error));
        } else if (AppConstant.LOGIN_REQUEST_PHONE_LOGIN.equals(errorName)) {
            if (AppConstant.isNetConnect) {
                showErrorAndYes(true, getResources().getString(R.string.login_three_error_str));
            } else {
                showErrorAndYes(true, getResources().getString(R.string.no_network));
            }
            ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_CODE", "N", "", -1, -1);
        }
    }

    /**
     * Enables or disables the login button by focusability and background together. The disable
     * branch runs only when the button is currently focusable, so repeated disables do nothing.
     */
    private void letCommonBtnAbleFocus(boolean isFoucus) {
        if (isFoucus) {
            btnCommon.setFocusable(true);
            btnCommon.setBackgroundResource(R.drawable.login_btn_bg_selector);
        } else {
            if (btnCommon.isFocusable()) {
                btnCommon.setFocusable(false);
                btnCommon.setBackgroundResource(R.drawable.login_common_btn_disabled_bg);
            }
        }
    }

    /**
     * Keypad callbacks. They keep the six boxes, codeIndex and the login button in step.
     */
    private LoginNumItemListener loginNumItemListener = new LoginNumItemListener() {
        @Override
        public void numItemClick(String numValue) {
            // Once six digits are entered (codeIndex 6), further digits are dropped.
            if(codeIndex > 5){
                return;
            }
            if (codeIndex == 0) {
                tvNumOne.setText(numValue);
            } else if (codeIndex == 1) {
                tvNumTwo.setText(numValue);
            } else if (codeIndex == 2) {
                tvNumThree.setText(numValue);
            } else if (codeIndex == 3) {
                tvNumFour.setText(numValue);
            } else if (codeIndex == 4) {
                tvNumFive.setText(numValue);
            } else if (codeIndex == 5) {
                // Filling the sixth box (index 5) is the only step that enables login. codeIndex
                // then becomes 6.
                tvNumSix.setText(numValue);
                letCommonBtnAbleFocus(true);
            }
            codeIndex++;
        }

        @Override
        public void deleteItemClick() {
            if (codeIndex < 1) {
                return;
            }
            // Steps back first, so the box cleared is the last one filled. From 6, a delete clears
            // the sixth box at index 5.
            codeIndex--;
            if (codeIndex == 0) {
                tvNumOne.setText("");
            } else if (codeIndex == 1) {
                tvNumTwo.setText("");
            } else if (codeIndex == 2) {
                tvNumThree.setText("");
            } else if (codeIndex == 3) {
                tvNumFour.setText("");
            } else if (codeIndex == 4) {
                tvNumFive.setText("");
            } else if (codeIndex == 5) {
                // Removing the sixth digit means the code is incomplete again, so the error line
                // is hidden and login is disabled. Earlier boxes never had login enabled.
                tvNumSix.setText("");
                showErrorAndYes(false, "");
                letCommonBtnAbleFocus(false);
            }
        }

        @Override
        public void clearItemClick() {
            // Resets to the empty state, the same as deleting all six digits.
            codeIndex = 0;
            tvNumOne.setText("");
            tvNumTwo.setText("");
            tvNumThree.setText("");
            tvNumFour.setText("");
            tvNumFive.setText("");
            tvNumSix.setText("");
            showErrorAndYes(false, "");
            letCommonBtnAbleFocus(false);
        }
    };

    private void showErrorAndYes(boolean isError, String errorStr) {
        if (isError) {
            tvCommonError.setText(errorStr);
            tvCommonError.setVisibility(View.VISIBLE);
        } else {
            tvCommonError.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_common:
                if (!btnCommon.isFocusable()) {
                    return;
                }
                requestLogin();
                break;
            case R.id.btn_resend:
                if (!btnResend.isFocusable()) {
                    return;
                }
                requestGetVerifyCode();
                break;
        }
    }

    private void requestLogin() {
        ((LoginActivity) getActivity()).showLoading("正在登陆…");

        // Joins the six boxes in order. Because login unlocks only after the sixth box, this
        // normally yields six digits.
        String verifyCode = tvNumOne.getText().toString() + tvNumTwo.getText()
                + tvNumThree.getText() + tvNumFour.getText() + tvNumFive.getText()
                + tvNumSix.getText();
        presenter.getPhoneLogin(currentPhone, verifyCode);
    }
    private void requestGetVerifyCode() {
        ((LoginActivity) getActivity()).showLoading("获取验证码…");
        tvCommonError.setVisibility(View.INVISIBLE);
        presenter.getVerifyCode(currentPhone);
    }

    public String getCurrentPhone() {
        return currentPhone;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginCodePresenter(this, new LoginCodeModel());
    }

    /**
     * Passes the phone under "phoneNum", the key initListener reads back into currentPhone.
     */
    public static LoginCodeFragment newInstance(String phone) {
        LoginCodeFragment codeFragment = new LoginCodeFragment();
        Bundle args = new Bundle();
        args.putString("phoneNum", phone);
        codeFragment.setArguments(args);
        return codeFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each visible period is tracked under TAG.
        MobclickAgent.onPageStart(this.TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG);
    }
}
