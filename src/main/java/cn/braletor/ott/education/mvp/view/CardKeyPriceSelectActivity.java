package cn.braletor.ott.education.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;
import cn.braletor.ott.education.mvp.contract.CardKeyPriceSelectContract;
import cn.braletor.ott.education.mvp.interactor.CardKeyPriceSelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeyPriceSelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;
import cn.braletor.ott.education.widget.ExchangeCourseRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 卡密兑换时长: an unbound card's package was chosen on CardKeySelectActivity; this
 * lists the package's policies (durations) and activates the one chosen after a confirm dialog.
 */
public class CardKeyPriceSelectActivity extends BaseActivity<CardKeyPriceSelectContract.Presenter> implements CardKeyPriceSelectContract.View, CardkeySelectDialogClickListener {

    private ExchangeCourseRecyclerView recyclerView;
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;
    private CardKeyGradleDialog cardKeyGradleDialog;
    private String code = "";
    private String commodityCode = "";
    private String commodityName = "";
    private List<VerificationData.PolicyListBean> policyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeyPriceSelectPresenter(this, new CardKeyPriceSelectModel());
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_card_select);
    }

    @Override
    protected void initListener() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            commodityCode = bundle.getString("commodityCode");
            commodityName = bundle.getString("commodityName");
            policyList = (List<VerificationData.PolicyListBean>) bundle.getSerializable("PolicyListBeanList");
        }
        ((TextView) findViewById(R.id.tv_card_select_title)).setText(commodityName);
        ((TextView) findViewById(R.id.tv_card_select_title_two)).setText("请选择您要开通的时长，选择后不可更改");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new PolicyAdapter());
    }

    private void showPointDialog(VerificationData.PolicyListBean policy) {
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        cardKeyDredgeSelectDialog.setClickLinear(this);
        cardKeyDredgeSelectDialog.setData(true, commodityCode, commodityName + " " + policy.getPolicyName(), policy.getPolicyCode());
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
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "M", -1, 1);
        // closing the dialog posts ClearDataEvent: this screen and CardKeySelectActivity close
        if (cardKeyGradleDialog == null) {
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }
        cardKeyGradleDialog.setData(activateData);
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        ToastUtils.show(errorText(this, e));
    }

    /** The message of a failed exchange, as CardKeySelectActivity shows it. */
    static String errorText(Context context, ApiException e) {
        if (AppConstant.netType == 0) {
            return context.getString(R.string.no_network);
        }
        switch (e.getErrorCode()) {
            case "E0000000":
                return "兑换失败";
            case "E0000001":
                return "卡号错误";
            case "E0000002":
                return "兑换码错误";
            case "I0000000":
                return "非法校验";
            case "I0000001":
            case "E0000003":
                return "已兑换，重复兑换";
            case "E0000004":
                return "兑换码已失效";
            case "E0000005":
                return "兑换码超过时效期！";
            case "E0000006":
                return "账户未绑定渠道商！";
            case "E0000007":
                return "没有绑定的商品可供兑换！";
            default:
                return "校验失败";
        }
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
            holder.itemView.setOnClickListener(v -> showPointDialog(policyList.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return policyList == null ? 0 : policyList.size();
        }
    }
}
