/*
 * Shows the member's VIP state and one line per held package with its expiry, and offers open or
 * renew, the rights page and, when the upgrade rule applies, an upgrade. Member data is requested
 * on every resume and again after a successful upgrade. The order list and the upgrade rule arrive
 * through separate callbacks in either order, so both call showUpgrade, which shows the offer only
 * once both are present. An upgrade is confirmed in a dialog and sent with loading shown, and
 * onError uses that loading state to tell a failed upgrade from a failed rule read.
 */
package cn.braletor.ott.education.mvp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MemberCenterContract;
import cn.braletor.ott.education.mvp.interactor.MemberCenterModel;
import cn.braletor.ott.education.mvp.presenter.MemberCenterPresenter;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.HomeClassUpDialog;

import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Member centre: VIP state and what the member holds until when; open or renew (the membership
 * page), the rights page, and the upgrade the rule allows (confirmed first, HomeClassUpDialog on
 * success). Read again each time the page shows.
 */
public class MemberCenterActivity extends BaseActivity<MemberCenterContract.Presenter> implements MemberCenterContract.View, View.OnClickListener {

    private TextView tvState, tvExpire, tvRule, btnOpen, btnUp;
    /**
     * Taken from the last setMemberVip; it chooses the button text and the report code used on
     * btn_open.
     */
    private boolean isVip;
    /**
     * Null until the first order callback; showUpgrade treats that as holding nothing.
     */
    private List<MyOrderBean.OrderInfo> holdings;
    /**
     * Null until the rule arrives; the upgrade button stays hidden meanwhile.
     */
    private ClassUpRuleData rule;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initPresenter() {
        presenter = new MemberCenterPresenter(this, new MemberCenterModel());
    }

    @Override
    protected void initView() {
        tvState = findViewById(R.id.tv_state);
        tvExpire = findViewById(R.id.tv_expire);
        tvRule = findViewById(R.id.tv_rule);
        btnOpen = findViewById(R.id.btn_open);
        btnUp = findViewById(R.id.btn_up);
    }

    @Override
    protected void initListener() {
        btnOpen.setOnClickListener(this);
        btnUp.setOnClickListener(this);
        findViewById(R.id.btn_rights).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        btnOpen.requestFocus();
        // The rights URL is cached in AppConstant, so it is requested only while that value is
        // still empty; setVipRightUrl fills it.
        if (TextUtils.isEmpty(AppConstant.vipRightUrl)) {
            presenter.getVipRightUrl();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the state is current after returning from the order screens.
        presenter.getMemberState();
    }

    @Override
    public void setMemberVip(MyVipData data) {
        // Only the string "1" counts as VIP; any other value, including null, means an ordinary
        // user.
        isVip = "1".equals(data.getIsVip());
        tvState.setText(isVip ? "VIP会员" : "普通用户");
        btnOpen.setText(isVip ? "立即续费" : "开通会员");
    }

    @Override
    public void setMemberOrder(MyOrderBean bean) {
        holdings = bean.getOrderList();
        StringBuilder lines = new StringBuilder();
        if (holdings != null) {
            for (MyOrderBean.OrderInfo info : holdings) {
                // A newline goes before every line but the first, and the expiry is reformatted
                // from yyyy-MM-dd HH:mm:ss to a yyyy年MM月dd日 date.
                lines.append(lines.length() > 0 ? "\n" : "").append(info.getAssetName()).append("  有效期至 ")
                        .append(YkDateUtils.timeStrToTimeStr(info.getExpireTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
            }
        }
        // A null or empty list leaves lines empty, which selects the placeholder text.
        tvExpire.setText(lines.length() > 0 ? lines : "暂未开通会员");
        showUpgrade();
    }

    @Override
    public void setUpgradeRules(ClassUpRuleData data) {
        rule = data;
        showUpgrade();
    }

    /** Upgrading is offered to a holder of the rule's package who does not hold the target yet. */
    private void showUpgrade() {
        boolean from = false, to = false;
        // For example, holdings A and B with a rule from A to C give from = true and to = false,
        // so the button and rule text show; also holding C, or having no rule or no list yet,
        // hides them.
        if (rule != null && holdings != null) {
            for (MyOrderBean.OrderInfo info : holdings) {
                from |= TextUtils.equals(info.getAssetCode(), rule.getFromPackageCode());
                to |= TextUtils.equals(info.getAssetCode(), rule.getPackageCode());
            }
        }
        btnUp.setVisibility(from && !to ? View.VISIBLE : View.GONE);
        tvRule.setVisibility(from && !to ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so it is ready when a later callback makes it
        // visible.
        tvRule.setText(rule == null ? "" : rule.getDescription());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open) {
            ReportUtil.getInstance().Click(isVip ? "EDU_MC_LJXF" : "EDU_MC_KTVIP", "", "", -1, -1);
            doAction("OPEN_DREDGE_VIP", null);
        } else if (v.getId() == R.id.btn_up) {
            // Reachable only while btnUp is visible, which requires a non-null rule.
            ReportUtil.getInstance().Click("EDU_MC_UPVIP", rule.getPackageCode(), "", -1, -1);
            Dialog dialog = new Dialog(this, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_member_up);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(rule.getDescription());
            dialog.findViewById(R.id.btn_confirm).setOnClickListener(b -> {
                dialog.dismiss();
                ReportUtil.getInstance().Click("EDU_MC_CONFIRM_UPGRADE", rule.getPackageCode(), "", -1, -1);
                showLoading();
                // The loading shown here is what marks a MEMBER_CENTER_CLASS_UP error as a failed
                // upgrade in onError.
                presenter.upGrade(rule.getFromPackageCode(), rule.getPackageCode());
            });
            dialog.findViewById(R.id.btn_think).setOnClickListener(b -> {
                dialog.dismiss();
                ReportUtil.getInstance().Click("EDU_MC_THINK", "", "", -1, -1);
            });
            dialog.show();
        } else {
            // Only three views have this listener, so this branch is btn_rights; it opens whatever
            // vipRightUrl holds, which is still empty if the URL read has not come back.
            ReportUtil.getInstance().Click("EDU_MC_HYQY", "", "", -1, -1);
            Bundle bundle = new Bundle();
            bundle.putString("code", AppConstant.vipRightUrl);
            doAction("OPEN_H5", bundle);
        }
    }

    @Override
    public void setUpGrade(String result) {
        hideLoading();
        ReportUtil.getInstance().Click("EDU_MC_UPVIP_SUC", rule.getPackageCode(), "", -1, 1);
        // Raises the same global flags that a completed free order raises in OrderCodeActivity.
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        new HomeClassUpDialog(R.style.Dialog, this).show();
        // Reading the state again refreshes the holdings, so showUpgrade hides the offer once the
        // target package is held.
        presenter.getMemberState();
    }

    @Override
    public void setVipRightUrl(String url) {
        // A null URL leaves any cached value untouched.
        if (url != null) {
            AppConstant.vipRightUrl = url;
        }
    }

    @Override
    public void onError(ApiException e) {
        // Failures named MEMBER_CENTER_VIP or MEMBER_CENTER_MOUTH show the error popup; other
        // names are ignored apart from the upgrade case below.
        if (AppConstant.MEMBER_CENTER_VIP.equals(e.getErrorName()) || AppConstant.MEMBER_CENTER_MOUTH.equals(e.getErrorName())) {
            showErrorPop(e.getErrorName(), e.getErrorCode());
        } else if (AppConstant.MEMBER_CENTER_CLASS_UP.equals(e.getErrorName()) && isLoading()) {
            // the upgrade itself failed (a failed rule read only leaves the upgrade out)
            hideLoading();
            ToastUtils.show(TextUtils.isEmpty(e.getMessage()) ? "升级失败，请稍后重试" : e.getMessage());
        }
    }
}
