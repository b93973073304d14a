/*
 * Drives a focus-navigated settings screen: a profile card, shortcut buttons to other screens, and
 * login, edit and logout controls, all drawn from session values held in AppConstant. initView
 * binds the views, initListener routes every click and focus change to this activity, and initData
 * and onResume ask the presenter for the VIP rights URL and the user's orders. The presenter
 * answers through setVipRightUrl, setUserAllOrder, setExitState and onError. Those callbacks
 * update AppConstant and call refreshSettingUI, which redraws the card and buttons from hqhy_way
 * and isOrderFlag. Clicks check hqhy_way first, and with no login method stored only the login and
 * logout buttons act.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SettingContract;
import cn.braletor.ott.education.mvp.interactor.SettingModel;
import cn.braletor.ott.education.mvp.presenter.SettingPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;
import cn.braletor.ott.education.utils.dao.MessageInfo;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SettingUserOrderDialog;
import cn.braletor.ott.education.widget.YkFocusLinearLayout;

import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设置中心
 */
public class SettingActivity extends BaseActivity<SettingContract.Presenter>
        implements SettingContract.View, View.OnClickListener, View.OnFocusChangeListener {

    private RelativeLayout containerPerson;
    private ImageView ivPersonBg;
    private ImageView ivPersonWay;
    private ImageView ivPersonMask;

    private TextView tvPersonInfoOne;
    private TextView tvPersonInfoTwo;

    private YkFocusLinearLayout btnCollect;
    private YkFocusLinearLayout btnHistory;
    private YkFocusLinearLayout btnCoupon;
    private YkFocusLinearLayout btnOrder;
    private YkFocusLinearLayout btnVipEquity;
    private YkFocusLinearLayout btnCardKey;

    private ImageView ivCollect;
    private ImageView ivHistory;
    private ImageView ivCoupon;
    private ImageView ivOrder;
    private ImageView ivEquity;
    private ImageView ivCardKey;

    private Button ivEditData;
    private Button ivOutLogin;
    private Button btnLogin;

    /**
     * Created on the first tv_login click that finds orders, reused after that, and dismissed in
     * onDestroy.
     */
    private SettingUserOrderDialog settingUserOrderDialog;
    /**
     * Set by setUserAllOrder and read by onClick, which opens the orders dialog only when this is
     * non-null. It stays null until the first order response arrives.
     */
    private List<UserOrdersData.OrderListBean> orderList; // 订单列表

    @Override
    protected void initView() {
        containerPerson = findViewById(R.id.container_person);
        ivPersonBg = findViewById(R.id.iv_person_bg);
        ivPersonWay = findViewById(R.id.iv_person_way);
        ivPersonMask = findViewById(R.id.iv_person_mark);

        tvPersonInfoOne = findViewById(R.id.tv_person_info_one);
        tvPersonInfoTwo = findViewById(R.id.tv_person_info_two);

        btnCollect = findViewById(R.id.btn_collect);
        btnHistory = findViewById(R.id.btn_play_history);
        btnCoupon = findViewById(R.id.btn_coupon);
        btnOrder = findViewById(R.id.btn_order);
        btnVipEquity = findViewById(R.id.btn_vip_equity);
        btnCardKey = findViewById(R.id.btn_card_key);

        ivCollect = findViewById(R.id.iv_collect);
        ivHistory = findViewById(R.id.iv__play_history);
        ivCoupon = findViewById(R.id.iv_coupon);
        ivOrder = findViewById(R.id.iv_order);
        ivEquity = findViewById(R.id.iv_vip_equity);
        ivCardKey = findViewById(R.id.iv_card_key);

        ivEditData = findViewById(R.id.iv_edit_data);
        ivOutLogin = findViewById(R.id.iv_out_login);
        btnLogin = findViewById(R.id.tv_login);
    }

    @Override
    protected void initListener() {
        btnCollect.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btnCoupon.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnVipEquity.setOnClickListener(this);
        btnCardKey.setOnClickListener(this);
        ivEditData.setOnClickListener(this);
        ivOutLogin.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // Nine views get focus handling, but onFocusChange has cases for eight of them. Focus on
        // tv_login matches no case and changes nothing.
        btnCollect.setOnFocusChangeListener(this);
        btnHistory.setOnFocusChangeListener(this);
        btnCoupon.setOnFocusChangeListener(this);
        btnOrder.setOnFocusChangeListener(this);
        btnVipEquity.setOnFocusChangeListener(this);
        btnCardKey.setOnFocusChangeListener(this);
        ivEditData.setOnFocusChangeListener(this);
        ivOutLogin.setOnFocusChangeListener(this);
        btnLogin.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_USER_PROFILE", "");
        refreshSettingUI();
        // The URL is fetched only while it is still the empty string. setVipRightUrl ignores a
        // null reply, so the value stays empty and the next opening of this screen asks again.
        if ("".equals(AppConstant.vipRightUrl)) {
            presenter.getVipRightUrl();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SettingPresenter(this, new SettingModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 用户登录后，获取用户所有的订单信息
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            // Runs on every resume, not only on creation, so the order list and the card style are
            // refreshed whenever the screen comes back to the front. With an empty token no
            // request is made, and isOrderFlag keeps its current value.
            presenter.getUserAllOrder(1, 10, 0);
        }
    }

    // 退出成功后
    @Override
    public void setExitState() {
        // Hides the loading indicator that onClick showed before calling exitLogin.
        hideLoading();
        // Reported before memberCode is blanked below, so the event still carries the departing
        // member's code.
        ReportUtil.getInstance().Click("EDU_LOGOUT", AppConstant.memberCode, "", -1, -1);
        Toast.makeText(this, "退出成功", Toast.LENGTH_LONG).show();
        AppConstant.isOrderFlag = false;
        AppConstant.hqhy_way = "";
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_exteranlId = "";
        AppConstant.hqhy_userPic = "";
        AppConstant.memberCode = "";
        AppConstant.hqhy_userPhoneH5 = "";
        AppConstant.isShowBirthDialog = false;
        AppConstant.isShowActDialog = false;
        // Blanks the same session keys in persisted storage through YkSPUtil, alongside the
        // in-memory fields cleared above.
        YkSPUtil.put(getApplicationContext(), "hqhy_token", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_way", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_exteranlId", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_userPic", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_userName", "");
        YkSPUtil.put(getApplicationContext(), "hqhy_userPhoneH5", "");
        // Switches the reporting user to "U" plus userCode, a value that is not cleared on logout.
        ReportUtil.getInstance().changeUser("U" + AppConstant.userCode);
        // 退出后删除生日和优惠券消息
        MessageInfo messageInfo = DaoManager.getInstance().querySpecialMessageInfoList("birth");
        DaoManager.getInstance().deleteMessageInfo(messageInfo);
        MessageInfo couponMessageInfo = DaoManager.getInstance().querySpecialMessageInfoList("coupon");
        DaoManager.getInstance().deleteMessageInfo(couponMessageInfo);
        DaoManager.getInstance().deleteDataBean(DataBean.class);
        // The rest of the session (user name, saved memberCode, extraInformation) is reset and
        // OutLoginEvent posted, as a logout from the My tab does.
        InitDataUtil.clearData(getApplicationContext());

        // Must come after the clears: hqhy_way is now empty, so the card redraws in its guest
        // branch.
        refreshSettingUI();
    }

    /**
     * 所有的订单消息
     */
    @Override
    public void setUserAllOrder(UserOrdersData mUserAllOrder) {
        orderList = mUserAllOrder.getOrderList();
        // A null or empty order list sets the flag to false, and refreshSettingUI then shows the
        // registered-user card instead of the VIP card.
        if (orderList != null && orderList.size()>0) {
            AppConstant.isOrderFlag = true;
            List<UserOrdersData.OrderListBean>  orderListNew = new ArrayList<>();
            for (int i = 0; i < orderList.size(); i++) {
                UserOrdersData.OrderListBean orderListBean = orderList.get(i);
                try {
                    // Reformats an expiry such as "yyyy-MM-dd HH:mm:ss" into the year-month-day
                    // display form and drops the time. The formatters are built again for every
                    // order.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderListBean.getExpireTime());
                    orderListBean.setExpireTimeToShow(new SimpleDateFormat("yyyy年MM月dd日").format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                orderListNew.add(orderListBean);
            }
            // The new list holds the same bean objects in the same order, edited in place, so only
            // the list object changes.
            orderList = orderListNew;
        } else {
            AppConstant.isOrderFlag = false;
        }
        // Redraws even when the list is empty, so the card style follows the latest isOrderFlag.
        refreshSettingUI();

    }

    @Override
    public void onError(ApiException e) {
        // Hides any loading indicator left showing by a failed logout request.
        hideLoading();
        if (AppConstant.LOGIN_REQUEST_EXIT.equals(e.getErrorName())) {

        }

    }

    /**
     * VIP 权益中心。H5 地址
     */
    @Override
    public void setVipRightUrl(String url) {
        // A null URL is ignored, which leaves AppConstant.vipRightUrl unchanged.
        if (url != null) {
            AppConstant.vipRightUrl = url;
            Log.d("setVipRightUrl", "setVipRightUrl: " + url);
        }

    }

    // 刷新UI
    private void refreshSettingUI() {
        // 用户未登录时
        if (TextUtils.isEmpty(AppConstant.hqhy_way)) {
            // Guest card: clears the login-method badge background and overlay mask, shows the
            // default login icon, and displays userCode as the ID line.
            setLoginBtnVisible(false);
            ivPersonBg.setBackgroundResource(R.drawable.mine_image_idcard_tourist);
            ivPersonWay.setBackground(null);
            tvPersonInfoOne.setTextColor(getResources().getColor(R.color.color22));
            tvPersonInfoTwo.setTextColor(getResources().getColor(R.color.color22));
            ivPersonWay.setImageResource(R.drawable.login_normal_icon);
            ivPersonMask.setBackground(null);
            tvPersonInfoOne.setText("ID：" + AppConstant.userCode);
        }
        else {
            setLoginBtnVisible(true);
            // 有订单时显示VIP卡片样式
            if (AppConstant.isOrderFlag) {
                // The VIP card and its text colour are used only while isOrderFlag is true, and
                // that flag is set by setUserAllOrder.
                ivPersonBg.setBackgroundResource(R.drawable.vip_image_idcard);
                tvPersonInfoOne.setTextColor(getResources().getColor(R.color.color28));
                tvPersonInfoTwo.setTextColor(getResources().getColor(R.color.color28));
            } else {
                ivPersonBg.setBackgroundResource(R.drawable.mine_image_idcard_registeredusers);
                tvPersonInfoOne.setTextColor(getResources().getColor(R.color.color22));
                tvPersonInfoTwo.setTextColor(getResources().getColor(R.color.color22));
            }
            // 按登录方式显示用户信息
            if ("1".equals(AppConstant.hqhy_way)) {
                // For login method "1" the phone image is set as the badge background and the name
                // line shows hqhy_userName. For a method other than "1", "2" or "3", the badge,
                // mask and first text line keep whatever was drawn last.
                ivPersonWay.setBackgroundResource(R.drawable.setting_phone_image);
                ivPersonMask.setBackground(null);
                tvPersonInfoOne.setText("手机号：" + AppConstant.hqhy_userName);
            } else if ("2".equals(AppConstant.hqhy_way)) {
                // Methods "2" and "3" load the same avatar, cropped to a circle, with the same
                // placeholder and error image. They differ only in the overlay drawable set on
                // ivPersonMask.
                GlideApp.with(this)
                    .load(AppConstant.hqhy_userPic)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.setting_sanfang_default_image)
                    .error(R.drawable.setting_sanfang_default_image)
                    .into(ivPersonWay);
                ivPersonMask.setBackgroundResource(R.drawable.weixin_icon);
                tvPersonInfoOne.setText(AppConstant.hqhy_userName);
            } else if ("3".equals(AppConstant.hqhy_way)) {
                GlideApp.with(this)
                        .load(AppConstant.hqhy_userPic)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.setting_sanfang_default_image)
                        .error(R.drawable.setting_sanfang_default_image)
                        .into(ivPersonWay);
                ivPersonMask.setBackgroundResource(R.drawable.zhifubao_icon);
                tvPersonInfoOne.setText(AppConstant.hqhy_userName);
            }
        }
    }

    /**
     * Edit and logout are shown only together. The login button shows for a guest, and for a
     * member with orders as the button of the orders dialog (onClick's tv_login branch).
     */
    private void setLoginBtnVisible(boolean show) {
        // show is true for a logged-in user.
        if (show) {
            ivEditData.setVisibility(View.VISIBLE);
            ivOutLogin.setVisibility(View.VISIBLE);
            // For a logged-in user with no orders the login button is hidden, so edit and logout
            // are the only buttons here.
            btnLogin.setVisibility(AppConstant.isOrderFlag ? View.VISIBLE : View.GONE);
            btnLogin.setText("我的会员");
        } else {
            ivEditData.setVisibility(View.GONE);
            ivOutLogin.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setText("立即登录");
        }
    }

    @Override
    public void onClick(View view) {
        // Empty hqhy_way means no login. Only logout and login get past this check, and every
        // shortcut shows a hint toast and returns instead.
        if (TextUtils.isEmpty(AppConstant.hqhy_way)) {
            if (view.getId() != R.id.iv_out_login && view.getId() != R.id.tv_login) {
                Toast.makeText(this, "请前往“首页—我的—立即登录”", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only the VIP rights case fills the bundle. Every other action is sent with null.
        Bundle bundle = null;
        switch(view.getId()) {
            case R.id.btn_card_key:
                doAction("OPEN_CARD_KEY", null);
                break;
            case R.id.btn_collect:
                ReportUtil.getInstance().Click("BUT_FAV", "", "", -1, -1);
                doAction("OPEN_FAVOR", null);
                break;
            case R.id.btn_coupon:
                doAction("OPEN_COUPON", null);
                break;
            case R.id.btn_order:
                doAction("OPEN_MY_ORDER", null);
                break;
            case R.id.btn_play_history:
                doAction("OPEN_PLAY_HISTORY", null);
                break;
            case R.id.btn_vip_equity:
                bundle = new Bundle();
                // Passes the URL under "code" exactly as stored, which is still the empty string
                // if the fetch has not finished yet.
                bundle.putString("code", AppConstant.vipRightUrl);
                doAction("OPEN_H5", bundle);
                break;
            case R.id.iv_edit_data:
                doAction("OPEN_STUDENT_DATA", null);
                break;
            case R.id.iv_out_login:
                // The loading indicator is hidden by setExitState on success or by onError on
                // failure.
                showLoading();
                presenter.exitLogin();
                break;
            case R.id.tv_login:
                // The same button opens login for a guest and the orders dialog for a member. A
                // member with no orders, or whose orders have not loaded yet, gets no action.
                if (TextUtils.isEmpty(AppConstant.hqhy_way)) {
                    ReportUtil.getInstance().Click("EDU_USER_INFO", "&LOGIN", "", -1, -1);
                    doAction("OPEN_LOGIN", null);
                }
                else {
                    // 有订单的用户显示订单列表
                    if (AppConstant.isOrderFlag && orderList != null) {
                        // The dialog is built once and gets the current order list at each
                        // opening, so order refreshes from onResume reach it.
                        if (settingUserOrderDialog == null) {
                            // Built lazily on first use, and reused on later clicks.
                            settingUserOrderDialog = new SettingUserOrderDialog();
                        }
                        settingUserOrderDialog.setUserOrderList(orderList);
                        settingUserOrderDialog.show(getSupportFragmentManager(), "settingUserOrder");
                        ReportUtil.getInstance().Click("EDU_USER_INFO", "&ORDER_DETAIL",  "", -1, -1);
                    }
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Mirrors focus onto the selected state of each button's icon, while edit and logout mark
        // themselves as selected.
        switch(view.getId()) {
            case R.id.btn_card_key:
                ivCardKey.setSelected(hasFocus);
                break;
                case R.id.btn_collect:
                    ivCollect.setSelected(hasFocus);
                    break;
            case R.id.btn_coupon:
                ivCoupon.setSelected(hasFocus);
                break;
            case R.id.btn_order:
                ivOrder.setSelected(hasFocus);
                break;
            case R.id.btn_play_history:
                ivHistory.setSelected(hasFocus);
                break;
            case R.id.btn_vip_equity:
                ivEquity.setSelected(hasFocus);
                break;
            case R.id.iv_edit_data:
                ivEditData.setSelected(hasFocus);
                break;
            case R.id.iv_out_login:
                ivOutLogin.setSelected(hasFocus);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the orders dialog if it was ever created, then reports the back navigation.
        if (settingUserOrderDialog != null) settingUserOrderDialog.dismiss();
        ReportUtil.getInstance().Click("BACK", "NAV", "", -1, -1);
    }


}
