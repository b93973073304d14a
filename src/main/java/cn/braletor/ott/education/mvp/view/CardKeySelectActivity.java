/*
 * Shows a three-column grid of the commodities in the VerificationData passed in the intent
 * extras, and focuses the first grid cell after a short delay. What happens when a cell is chosen
 * depends on the data's bind flag. When bound, a confirmation dialog opens, and confirming it
 * shows loading and asks the presenter to activate with the redemption code, commodity and policy.
 * When unbound, the matching asset is looked up and its policies are handed to the price-selection
 * screen through doAction. The presenter's callbacks hide loading, then either report the result
 * and show a result dialog or toast a mapped error message. Key presses are swallowed while
 * loading, and a ClearDataEvent can close the screen.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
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
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;
import cn.braletor.ott.education.widget.ExchangeCourseRecyclerView;

import com.hjq.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardKeySelectActivity extends BaseActivity<CardKeySelectContract.Presenter> implements CardKeySelectContract.View, View.OnClickListener, View.OnFocusChangeListener, CardkeyListClickListener, CardkeySelectDialogClickListener {

    private static final String TAG = CardKeySelectActivity.class.getSimpleName();
    private RelativeLayout root;
    private TextView tvTitle;
    private TextView tvTitleTwo;
    private ExchangeCourseRecyclerView recyclerView;

    private VerificationData verificationData;
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;
    private CardKeyGradleDialog cardKeyGradleDialog;
    private CardKeyCourseDialog cardKeyCourseDialog;

    /**
     * Copied from the verification data in initData; it picks the branch that listItemClick takes.
     */
    private boolean isBound = false;
    /**
     * Pending first-cell focus timer; it is disposed before being replaced and again in onDestroy,
     * so its callback never fires after the activity is gone.
     */
    private Disposable delayDisposable;
    /**
     * Redemption code from the extras, passed on to the price screen or to activation; it stays
     * empty when the intent has no extras.
     */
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
        root = findViewById(R.id.root);
        tvTitle = findViewById(R.id.tv_card_select_title);
        tvTitleTwo = findViewById(R.id.tv_card_select_title_two);
        recyclerView = findViewById(R.id.rv_card_select);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Assumes the extras carry verificationData whenever a bundle exists, since isBind()
            // is called on it without a null check.
            verificationData = (VerificationData) bundle.getSerializable("verificationData");
            isBound = verificationData.isBind();
            code = bundle.getString("code");

            tvTitle.setText("VIP会员兑换");
            tvTitleTwo.setText("请选择您要开通的年级，选择后不可更改");

            GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            CardKeySelectAdapter adapter = new CardKeySelectAdapter(verificationData, true);
            adapter.setCardkeyListClickListener(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            // Drops any earlier timer so at most one delayed focus request is pending.
            if (delayDisposable != null) {
                delayDisposable.dispose();
                delayDisposable = null;
            }
            // The 500 ms delay lets the RecyclerView lay out its children first, because before
            // layout getChildAt(0) returns null. observeOn moves the focus request onto the main
            // thread.
            delayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                View view = recyclerView.getChildAt(0);
                if (view != null) {
                    view.requestFocus();
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Only shows the loading state, and while it lasts dispatchKeyEvent ignores key presses.
        showLoading();
    }

    @Override
    public void listItemClick(VerificationData.CommodityListBean commodityListBean, int position) {
        // Bound accounts confirm in a dialog and activate directly; unbound ones go on to pick a
        // price policy.
        if (isBound) {
            showPointDialog(commodityListBean);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            // The grid lists commodities: the asset is the one whose code is the chosen commodity's.
            VerificationData.AssetListBean asset = null;
            // The loop never breaks, so if two assets share the chosen code, the last one in the
            // list wins.
            for (VerificationData.AssetListBean a : verificationData.getAssetList()) {
                if (a.getAssetCode().equals(commodityListBean.getCommodityCode())) {
                    asset = a;
                }
            }
            // A commodity with no matching asset stops here with a toast and keeps the user on
            // this screen.
            if (asset == null) {
                ToastUtils.show("校验失败");
                return;
            }
            bundle.putString("commodityCode", asset.getAssetCode());
            bundle.putString("commodityName", asset.getAssetName());
            // The cast assumes the policy list's runtime type implements Serializable, for example
            // an ArrayList.
            bundle.putSerializable("PolicyListBeanList", (Serializable) asset.getPolicyList());
            doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.getId();
    }

    @Override
    public void onSucceed(ActivateData activateData) {
        hideLoading();
        // The successful exchange is reported with the commodity code before the result dialog is
        // shown.
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "M", -1, 1);
        showGradlePointDialog(activateData);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        ToastUtils.show(errorText(this, e));
    }

    /** The message of a failed exchange; the exchange screens that follow this one show the same. */
    static String errorText(Context context, ApiException e) {
        // The network check comes first, so when offline the no-network string is shown whatever
        // error code arrived.
        if (AppConstant.netType == 0) {
            // 无网络
            return context.getResources().getString(R.string.no_network);
        }
        // Maps server codes to messages, for example "E0000004" gives 兑换码已失效. I0000001 and
        // E0000003 share the repeat-exchange text, and any unknown code falls to the generic
        // failure text.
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

    /**
     * One dialog instance is created lazily and reused, with its data refreshed on each call; all
     * three dialogs here use the same fragment tag "point".
     */
    private void showGradlePointDialog(ActivateData activateData) {
        if (cardKeyGradleDialog == null) {
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }
        cardKeyGradleDialog.setData(activateData);
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }

    /**
     * Follows the same lazy-create, set-data, show sequence as the grade dialog, but with the
     * course dialog.
     */
    private void showCoursePointDialog(ActivateData activateData) {
        if (cardKeyCourseDialog == null) {
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }
        cardKeyCourseDialog.setData(activateData);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }

    private void showPointDialog(VerificationData.CommodityListBean bean){
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        // Registers this activity so confirming in the dialog comes back through
        // cardKeySelectDialogClick with the commodity and policy codes.
        cardKeyDredgeSelectDialog.setClickLinear(this);
        cardKeyDredgeSelectDialog.setData(true,bean.getCommodityCode(),bean.getCommodityName(),bean.getPolicyCode());
        cardKeyDredgeSelectDialog.show(getSupportFragmentManager(), "point");
    }

    //选择后直接开通
    @Override
    public void cardKeySelectDialogClick(String commodityCode, String policyCode) {
        // Loading is shown before the request so key input stays blocked until onSucceed or
        // onError hides it.
        showLoading();
        presenter.goActivate(code, commodityCode, policyCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        // Clears the root background and reference, then empties Glide's memory cache, so the
        // screen's images are released along with the activity.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //加载时 所有触发无效
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is swallowed, so a key-up from a press that started before loading
            // still passes through.
            if (isLoading()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(ClearDataEvent event) {
        // The screen closes only when the event's finish flag is set; ThreadMode.MAIN makes
        // finish() run on the UI thread.
        if (event.isFinish()) {
            finish();
        }
    }
}
