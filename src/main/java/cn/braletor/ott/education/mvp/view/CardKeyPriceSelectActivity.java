/*
 * Duration-exchange screen. It takes the key, the commodity code and name, and the commodity's
 * policy list from the intent, and shows one card per policy in the parent's grid. A click opens
 * the parent's confirm dialog with the commodity and the chosen policy. After the parent's
 * activation succeeds, it sends a report and shows the result dialog.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.mvp.interactor.CardKeyPriceSelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeySelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;

import java.util.List;

/**
 * @Description 卡密兑换时长: an unbound card's package was chosen on CardKeySelectActivity; this
 * lists the package's policies (durations) and activates the one chosen after a confirm dialog.
 */
public class CardKeyPriceSelectActivity extends CardKeyExchangeActivity {

    private CardKeyGradleDialog cardKeyGradleDialog;
    /**
     * These start empty, so titles and dialog text are blank rather than "null" when the intent
     * has no extras at all.
     */
    private String commodityCode = "";
    private String commodityName = "";
    /**
     * Stays null without extras, and getItemCount then reports zero.
     */
    private List<VerificationData.PolicyListBean> policyList;

    @Override
    protected void initPresenter() {
        presenter = new CardKeySelectPresenter(this, new CardKeyPriceSelectModel());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            commodityCode = bundle.getString("commodityCode");
            commodityName = bundle.getString("commodityName");
            // The cast is unchecked, hence the annotation; the sender must have stored a List of
            // PolicyListBean under this key.
            policyList = (List<VerificationData.PolicyListBean>) bundle.getSerializable("PolicyListBeanList");
        }
        ((TextView) findViewById(R.id.tv_card_select_title)).setText(commodityName);
        ((TextView) findViewById(R.id.tv_card_select_title_two)).setText("请选择您要开通的时长，选择后不可更改");
        // The adapter reads policyList and commodityName from the activity's fields, so both are
        // set before it is attached.
        recyclerView.setAdapter(new PolicyAdapter());
    }

    @Override
    public void onSucceed(ActivateData activateData) {
        hideLoading();
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "M", -1, 1);
        // closing the dialog posts ClearDataEvent: this screen and CardKeySelectActivity close
        if (cardKeyGradleDialog == null) {
            // Built once and reused; only its data changes on later successes.
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }
        cardKeyGradleDialog.setData(activateData);
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }

    /** One card per policy: its name over the package name. */
    private class PolicyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_select, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VerificationData.PolicyListBean policy = policyList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(policy.getPolicyName());
            ((TextView) holder.itemView.findViewById(R.id.tv_des)).setText(commodityName);
            holder.itemView.setOnClickListener(v -> {
                // Reads the position at click time, not bind time, so a rebound holder still opens
                // the policy it shows.
                VerificationData.PolicyListBean chosen = policyList.get(holder.getAdapterPosition());
                // true marks a price (duration) choice; the dialog name joins both names, for
                // example commodity "Maths" and policy "12 months" give "Maths 12 months".
                showPointDialog(true, commodityCode, commodityName + " " + chosen.getPolicyName(), chosen.getPolicyCode());
            });
        }

        @Override
        public int getItemCount() {
            return policyList == null ? 0 : policyList.size();
        }
    }
}
