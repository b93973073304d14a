/*
 * Course-exchange screen for a card key. It reads the verification result and the key from the
 * intent and lists the commodities with CardKeySelectAdapter. A click opens the parent's confirm
 * dialog, and confirming there starts the parent's activation call. On success a report is sent
 * and a result dialog shows the activated course.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.CardKeySelectAdapter;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.listener.CardkeyListClickListener;
import cn.braletor.ott.education.mvp.interactor.CardKeySelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeySelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;

/**
 * @Description 卡密兑换课程: a bound course card (asset type 0) lists its courses; the one chosen
 * is activated after a confirm dialog.
 */
public class CardKeyCourseSelectActivity extends CardKeyExchangeActivity implements CardkeyListClickListener {

    private CardKeyCourseDialog cardKeyCourseDialog;

    @Override
    protected void initPresenter() {
        // The price screen builds the same CardKeySelectPresenter with another model; this model
        // is what makes it the course flow.
        presenter = new CardKeySelectPresenter(this, new CardKeySelectModel());
    }

    @Override
    protected void initView() {
        // super sets up the three-column grid that initData fills later.
        super.initView();
        ((TextView) findViewById(R.id.tv_card_select_title)).setText("课程兑换");
        ((TextView) findViewById(R.id.tv_card_select_title_two)).setText("请选择您要兑换的课程，选择后不可更改");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        VerificationData verificationData = bundle == null ? null : (VerificationData) bundle.getSerializable("verificationData");
        // Without a verificationData extra there is nothing to list, so the screen closes before
        // the key is read.
        if (verificationData == null) {
            finish();
            return;
        }
        // bundle cannot be null here, because a null bundle already led to finish above.
        code = bundle.getString("code");
        CardKeySelectAdapter adapter = new CardKeySelectAdapter(verificationData, false);
        adapter.setCardkeyListClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void listItemClick(VerificationData.CommodityListBean bean, int position) {
        // false marks a course choice, not a price choice, for the dialog; the policy code travels
        // on to the activation call.
        showPointDialog(false, bean.getCommodityCode(), bean.getCommodityName(), bean.getPolicyCode());
    }

    @Override
    public void onSucceed(ActivateData activateData) {
        hideLoading();
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "U", -1, 1);
        // closing the dialog posts ClearDataEvent: this screen closes, the key input is cleared
        if (cardKeyCourseDialog == null) {
            // Built once and reused; only its data is replaced on each later success.
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }
        cardKeyCourseDialog.setData(activateData);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }
}
