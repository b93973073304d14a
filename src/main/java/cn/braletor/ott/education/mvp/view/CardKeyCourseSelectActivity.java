package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.CardKeySelectAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CardkeyListClickListener;
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;
import cn.braletor.ott.education.mvp.interactor.CardKeySelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeySelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.ExchangeCourseRecyclerView;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 卡密兑换课程: a bound course card (asset type 0) lists its courses; the one chosen
 * is activated after a confirm dialog.
 */
public class CardKeyCourseSelectActivity extends BaseActivity<CardKeySelectContract.Presenter> implements CardKeySelectContract.View, CardkeyListClickListener, CardkeySelectDialogClickListener {

    private ExchangeCourseRecyclerView recyclerView;
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;
    private CardKeyCourseDialog cardKeyCourseDialog;
    private String code = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeySelectPresenter(this, new CardKeySelectModel());
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_card_select);
        ((TextView) findViewById(R.id.tv_card_select_title)).setText("课程兑换");
        ((TextView) findViewById(R.id.tv_card_select_title_two)).setText("请选择您要兑换的课程，选择后不可更改");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        VerificationData verificationData = bundle == null ? null : (VerificationData) bundle.getSerializable("verificationData");
        if (verificationData == null) {
            finish();
            return;
        }
        code = bundle.getString("code");
        CardKeySelectAdapter adapter = new CardKeySelectAdapter(verificationData, false);
        adapter.setCardkeyListClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void listItemClick(VerificationData.CommodityListBean bean, int position) {
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        cardKeyDredgeSelectDialog.setClickLinear(this);
        cardKeyDredgeSelectDialog.setData(false, bean.getCommodityCode(), bean.getCommodityName(), bean.getPolicyCode());
        cardKeyDredgeSelectDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public void cardKeySelectDialogClick(String commodityCode, String policyCode) {
        showLoading();
        presenter.goActivate(code, commodityCode, policyCode);
    }

    @Override
    public void onSucceed(ActivateData activateData) {
        hideLoading();
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "U", -1, 1);
        // closing the dialog posts ClearDataEvent: this screen closes, the key input is cleared
        if (cardKeyCourseDialog == null) {
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }
        cardKeyCourseDialog.setData(activateData);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        ToastUtils.show(CardKeyPriceSelectActivity.errorText(this, e));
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
        if (event.isFinish()) {
            finish();
        }
    }
}
