/*
 * First login step: the user enters a phone number on an on-screen keypad and asks for an SMS
 * code. Keypad callbacks rewrite the EditText, and this class, as its TextWatcher, checks the text
 * once it reaches eleven characters. A valid number shows a check mark and unlocks the button, and
 * focusability again acts as "enabled". Pressing the button requests a code. If the number equals
 * currentPhone, which is set only after a successful request, it skips straight to page 2.
 * setVerifyCode records the phone and switches LoginActivity to the code page.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.LoginNumAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.LoginNumItemListener;
import cn.braletor.ott.education.mvp.contract.LoginPhoneContract;
import cn.braletor.ott.education.mvp.interactor.LoginPhoneModel;
import cn.braletor.ott.education.mvp.presenter.LoginPhonePresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPhoneFragment extends BaseFragment<LoginPhoneContract.Presenter> implements LoginPhoneContract.View, View.OnClickListener, TextWatcher {

    private String TAG = "LoginPhoneFragment";

    private EditText editPhone;
    private ImageView ivCorrect;

    private RecyclerView recyclerViewNum;
    private TextView btnCommon;
    private TextView tvCommonError;
    /**
     * Number for which a code was last sent successfully. It stays "" until setVerifyCode runs.
     */
    private String currentPhone = "";  //手机号

    @Override
    protected void initView(View v) {
        editPhone = v.findViewById(R.id.edit_phone);
        ivCorrect = v.findViewById(R.id.iv_correct);
        recyclerViewNum = v.findViewById(R.id.recyclerView_num);
        btnCommon = v.findViewById(R.id.btn_common);
        tvCommonError = v.findViewById(R.id.tv_common_error);
    }

    @Override
    protected void initListener() {
        btnCommon.setOnClickListener(this);

        // Every setText from the keypad fires afterTextChanged, so validation runs on each
        // keypress.
        editPhone.addTextChangedListener(this);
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
        // The number is captured only on success, so a failed request leaves the earlier value in
        // place.
        currentPhone = editPhone.getText().toString();
        ((LoginActivity) getActivity()).hideLoading();
        ((LoginActivity) getActivity()).onPageItemSelected(2);
    }
    @Override
    public void onError(ApiException e) {
        String errorName = e.getErrorName();
        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(errorName)) {
            ((LoginActivity) getActivity()).hideLoading();
            showErrorAndYes(true, getResources().getString(R.string.login_two_verifyCode_error));
        }
    }

    private LoginNumItemListener loginNumItemListener = new LoginNumItemListener() {
        @Override
        public void numItemClick(String numValue) {
            String s = editPhone.getText().toString();
            // Appends with no length cap. Extra digits make the text fail isMobileNO, and
            // afterTextChanged then shows the error.
            editPhone.setText(s + numValue);
        }

        @Override
        public void deleteItemClick() {
            String s = editPhone.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                editPhone.setText(s.substring(0, s.length() - 1));
            }
            // The check mark and button follow the number left: deleting from twelve digits can
            // leave a valid number.
            shwoTwoYesIcon(isMobileNO(editPhone.getText().toString()));
        }

        @Override
        public void clearItemClick() {
            editPhone.setText("");
            shwoTwoYesIcon(false);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_common:
                if (!btnCommon.isFocusable()) {
                    return;
                }
                String phone = editPhone.getText().toString();
                showErrorAndYes(false, "");
                // The same number as the last successful request reuses that code instead of
                // sending another one.
                if (phone.equals(currentPhone)) {
                    ((LoginActivity) getActivity()).onPageItemSelected(2);
                } else {
                    requestGetVerifyCode(phone);
                }
                // The entered number is reported on every accepted press, whichever branch runs.
                ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_NUM", phone, "", -1, -1);
                break;
        }
    }

    private void requestGetVerifyCode(String phone) {
        ((LoginActivity) getActivity()).showLoading("获取验证码…");
        presenter.getVerifyCode(phone);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable)) {
            if (editable.length() > 10) {
                if (isMobileNO(editable.toString())) {
                    showErrorAndYes(false, "");
                    shwoTwoYesIcon(true);
                } else {
                    showErrorAndYes(true, getResources().getString(R.string.login_two_error_str));
                    shwoTwoYesIcon(false);
                }
            } else {
                showErrorAndYes(false, "");
            }
        } else {
            showErrorAndYes(false, "");
        }
    }

    /**
     * Whole-string match of eleven characters that starts with 1 and has a second character from
     * the class. For example, 13800000000 passes, while 12800000000 fails on its second digit.
     */
    public static boolean isMobileNO(String phoneNum) {
        String num = "[1][3,4,5,6,7,8,9][0-9]{9}";
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    private void showErrorAndYes(boolean isError, String errorStr) {
        if (isError) {
            tvCommonError.setText(errorStr);
            tvCommonError.setVisibility(View.VISIBLE);
        } else {
            tvCommonError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Check mark and button state always change together, so a visible mark means login is
     * enabled.
     */
    private void shwoTwoYesIcon(boolean isShow) {
        if (isShow) {
            ivCorrect.setVisibility(View.VISIBLE);
            letCommonBtnAbleFocus(true);
        } else {
            ivCorrect.setVisibility(View.GONE);
            letCommonBtnAbleFocus(false);
        }
    }

    /**
     * Same focus/background pairing as the code page. The disable branch only acts when the button
     * is still focusable.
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
     * Returns the phone last sent a code successfully, or "" before any success.
     */
    public String getCurrentPhone() {
        return currentPhone;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (tvCommonError != null) {
                showErrorAndYes(false, "");
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initPresenter() {
        presenter=new LoginPhonePresenter(this,new LoginPhoneModel());
    }

    public static LoginPhoneFragment newInstance() {
        return new LoginPhoneFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under this page's TAG.
        MobclickAgent.onPageStart(this.TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG);
    }
}
