/*
 * Shared base for the card-key exchange screens. Subclasses create the presenter, fill the
 * three-column grid and call showPointDialog with a choice. The confirm dialog calls back into
 * cardKeySelectDialogClick, which starts loading and asks the presenter to activate with the
 * stored key, commodity and policy. Errors hide loading and show a toast whose text comes from
 * CardKeySelectActivity.errorText. Down key presses are swallowed while loading is shown.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.ExchangeCourseRecyclerView;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The exchange screens that follow CardKeySelectActivity (a bound card's courses, a package's
 * durations): a grid of choices, a confirm dialog, then the exchange of the key. Closing the result
 * dialog posts ClearDataEvent and the screen closes.
 */
public abstract class CardKeyExchangeActivity extends BaseActivity<CardKeySelectContract.Presenter>
        implements CardKeySelectContract.View, CardkeySelectDialogClickListener {

    protected ExchangeCourseRecyclerView recyclerView;
    /**
     * The card key, which subclasses set from the intent before any activation is sent; it starts
     * empty, not null.
     */
    protected String code = "";
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_card_select);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initListener() {
    }

    protected void showPointDialog(boolean isPrice, String commodityCode, String name, String policyCode) {
        // One dialog per screen, created on first use; listener and data are set again on every
        // call, so it always shows the latest choice.
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        cardKeyDredgeSelectDialog.setClickLinear(this);
        cardKeyDredgeSelectDialog.setData(isPrice, commodityCode, name, policyCode);
        cardKeyDredgeSelectDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public void cardKeySelectDialogClick(String commodityCode, String policyCode) {
        showLoading();
        // Loading stays on until onSucceed or onError hides it, which also blocks keys through
        // dispatchKeyEvent.
        presenter.goActivate(code, commodityCode, policyCode);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        ToastUtils.show(CardKeySelectActivity.errorText(this, e));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //加载时 所有触发无效
        if (event.getAction() == KeyEvent.ACTION_DOWN && isLoading()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(ClearDataEvent event) {
        // A ClearDataEvent without the finish flag leaves the screen open.
        if (event.isFinish()) {
            finish();
        }
    }
}
