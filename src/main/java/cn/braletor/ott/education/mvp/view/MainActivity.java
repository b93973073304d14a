/*
 * Builds the home screen's navigation bar from the server's column list plus a final “我的” tab, and
 * keeps one lazily created fragment per tab. Whenever a tab takes focus, the old fragment is
 * hidden and the new one is shown or added. The tabs, navCodes and fragments structures share one
 * index, and current points at the shown tab. EventBus callbacks and the back key move focus
 * between content and bar, and collapse or restore the bar. On each resume a logged-in user may be
 * asked about the birthday coupon; if it was not received, a BirthDialog is shown whose coupon
 * actions go through a second presenter.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.RowToToolEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.BirthDialogClickListener;
import cn.braletor.ott.education.mvp.contract.BirthDialogContract;
import cn.braletor.ott.education.mvp.contract.MainContract;
import cn.braletor.ott.education.mvp.fragment.MyFragment;
import cn.braletor.ott.education.mvp.fragment.RecommendFragment;
import cn.braletor.ott.education.mvp.interactor.BirthDialogModel;
import cn.braletor.ott.education.mvp.interactor.MainModel;
import cn.braletor.ott.education.mvp.presenter.BirthDialogPresenter;
import cn.braletor.ott.education.mvp.presenter.MainPresenter;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.MessageInfo;
import cn.braletor.ott.education.widget.BirthDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：导航栏为服务端栏目加“我的”，每个栏目一个页面，切换时显示/隐藏（不替换）；登录用户检查生日券
 */
public class MainActivity extends BaseActivity<MainContract.Presenter> implements MainContract.View,
        BirthDialogContract.View, BirthDialogClickListener {

    //推荐页正在查询价格（RecommendFragment 置位）
    public boolean isRequestPrice;

    private LinearLayout llNav;
    /**
     * Same order as navCodes and fragments: index i in each refers to the same tab.
     */
    private final List<TextView> tabs = new ArrayList<>();
    //栏目code，null为“我的”
    private final List<String> navCodes = new ArrayList<>();
    /**
     * Sized in addTabs once every tab has been added; each slot stays null until select first
     * visits it.
     */
    private Fragment[] fragments;
    /**
     * -1 until the first select, so there is nothing to hide the first time.
     */
    private int current = -1;

    private BirthDialogPresenter birthPresenter;
    private BirthDialog birthDialog;
    /**
     * Set while the coupon query is out so a resume in between does not send a second one; cleared
     * by the result or by its error.
     */
    private boolean isRequestBirth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainPresenter(this, new MainModel());
    }

    @Override
    protected void initView() {
        llNav = findViewById(R.id.ll_nav);
    }

    @Override
    protected void initListener() {
        //生日券弹窗没有生命周期，由首页持有它的presenter
        birthPresenter = new BirthDialogPresenter(this, new BirthDialogModel());
        birthPresenter.setLifecycleOwner(this);
        getLifecycle().addObserver(birthPresenter);
    }

    @Override
    protected void initData() {
        showLoading();
        // The result arrives in setNavigation, or in onError under MAIN_REQUEST_NAV, and both
        // paths build the tabs.
        presenter.getNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the guards in checkBirthday keep it to one query at a time and
        // stop it once the dialog flag is set in this run.
        checkBirthday();
    }

    @Override
    public void setNavigation(HomeNavigationData data) {
        hideLoading();
        addTabs(data == null ? null : data.getNavigationList());
    }

    /**
     * Server columns come first and “我的” is always appended last, so there is at least one tab and
     * select(0) is always valid. For example, three columns give four tabs with “我的” at index 3,
     * and a null list gives “我的” alone.
     */
    private void addTabs(List<HomeNavigationData.NavigationListBean> list) {
        if (list != null) {
            for (HomeNavigationData.NavigationListBean bean : list) {
                addTab(bean.getNavItemName(), bean.getNavItemCode());
            }
        }
        addTab("我的", null);
        fragments = new Fragment[tabs.size()];
        select(0);
        tabs.get(0).requestFocus();
    }

    private void addTab(String name, String code) {
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.home_nav_tab, llNav, false);
        tab.setText(name);
        // Taken before the add, so it equals this tab's position in tabs and navCodes.
        final int index = tabs.size();
        //焦点落到哪个栏目就显示哪个栏目
        tab.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) select(index);
        });
        llNav.addView(tab);
        tabs.add(tab);
        navCodes.add(code);
    }

    private void select(int index) {
        // This also makes re-focusing the current tab, as focusNav does, a no-op.
        if (index == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
            tabs.get(current).setSelected(false);
        }
        // First visit to this tab: a null code means the “我的” tab, and any other code opens a
        // RecommendFragment for that column.
        if (fragments[index] == null) {
            String code = navCodes.get(index);
            fragments[index] = code == null ? MyFragment.newInstance() : RecommendFragment.newInstance(code);
            ft.add(R.id.fl_content, fragments[index]);
            //页面数据回来时隐藏
            showLoading();
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of that transaction not being restored.
        ft.commitAllowingStateLoss();
        tabs.get(index).setSelected(true);
        current = index;
    }

    private void focusNav() {
        // The bar is shown first so the tab can take focus; the focus listener then calls
        // select(current), which returns at once.
        setTopShown(true);
        if (current >= 0) tabs.get(current).requestFocus();
    }

    //导航栏：内容移到首行以下时收起，回到首行时显示
    private void setTopShown(boolean shown) {
        llNav.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    //内容首行向上
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavFocus(LetNavFocusEvent event) {
        // Events with isFocus false are ignored.
        if (event.isFocus()) focusNav();
    }

    //2：焦点在首行；3：“我的”页按了返回（已回到顶部）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopAndBtmBg(HomeTopAndBtmBgEvent event) {
        // Type 3 also moves focus to the bar; any other type only shows it.
        if (event.getType() == 3) {
            focusNav();
        } else {
            setTopShown(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(RowToToolEvent event) {
        // isShow false hides the bar and true shows it again.
        setTopShown(event.isShow);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //价格查询中，不再响应确认键
        if (isRequestPrice && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Both the down and the up event of the key are swallowed while the flag is set, so
            // the press never reaches the focused view.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //内容区按返回：回到导航栏；导航栏上按返回退出
        if (keyCode == KeyEvent.KEYCODE_BACK && current >= 0 && !tabs.get(current).isFocused()) {
            // Back counts as leaving the content whenever the current tab lacks focus, whichever
            // view has it.
            focusNav();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登录用户每次启动查一次生日券；本机已领取（生日消息已读）则不再查
     */
    private void checkBirthday() {
        // Skipped when there is no login token, once AppConstant.isShowBirthDialog has been set,
        // or while a query is still out.
        if (TextUtils.isEmpty(AppConstant.hqhy_token) || AppConstant.isShowBirthDialog || isRequestBirth) return;
        MessageInfo info = DaoManager.getInstance().querySpecialMessageInfoList("birth");
        // A stored “birth” message marked read means the coupon was already taken on this device.
        if (info != null && info.getIsRead()) return;
        isRequestBirth = true;
        presenter.getIsRecivedBirthdayCoupon();
    }

    @Override
    public void setIsRecivedBirthdayCoupon(IsRecivedBirthdayCoupon data) {
        isRequestBirth = false;
        // Set before the result is checked, so after any successful answer checkBirthday asks no
        // more; only a failed query leaves it false and allows a retry on the next resume.
        AppConstant.isShowBirthDialog = true;
        // Nothing is shown if the coupon was already received or the token was cleared while the
        // query ran.
        if (data.isRecived() || TextUtils.isEmpty(AppConstant.hqhy_token)) return;
        //领取结果由弹窗记到这条生日消息上
        if (DaoManager.getInstance().querySpecialMessageInfoList("birth") == null) {
            MessageInfo info = new MessageInfo();
            info.setType("birth");
            DaoManager.getInstance().insertTypeMessageInfo(info);
        }
        birthDialog = new BirthDialog(R.style.Dialog, this);
        birthDialog.setLiner(this);
        birthDialog.show();
        Bundle bundle = new Bundle();
        // The dialog takes the picture URL under the key code, with couponType 0.
        bundle.putString("code", data.getPictureUrl());
        bundle.putInt("couponType", 0);
        birthDialog.setOneData(bundle);
    }

    @Override
    public void clickCoupon() {
        // Coupon actions from the dialog go to the birthday presenter, whose answers come back
        // through setCoupon and setQueryoOrReceiveCoupon.
        birthPresenter.getCoupon();
    }

    //2 = 领取
    @Override
    public void clickQueryoOrReceiveCoupon() {
        birthPresenter.getQueryoOrReceiveCoupon(2);
    }

    @Override
    public void setCoupon(String coupon) {
        // Ignored when no dialog has been created.
        if (birthDialog != null) birthDialog.setCoupon(coupon);
    }

    @Override
    public void setQueryoOrReceiveCoupon(String coupon) {
        if (birthDialog != null) birthDialog.setQueryoOrReceiveCoupon(coupon);
    }

    @Override
    public void onError(ApiException e) {
        String errorName = e.getErrorName();
        // Errors are told apart by name: navigation, coupon query, and anything else, which is
        // passed to the dialog if one exists.
        if (AppConstant.MAIN_REQUEST_NAV.equals(errorName)) {
            //栏目取不到时仍可进“我的”
            addTabs(null);
            showErrorPop(errorName, e.getErrorCode());
        } else if (AppConstant.MAIN_REQUEST_ACT_COUPON.equals(errorName)) {
            // Clearing the flag while isShowBirthDialog stays false lets the next onResume query
            // again.
            isRequestBirth = false;
        } else if (birthDialog != null) {
            birthDialog.onError(e);
        }
    }
}
