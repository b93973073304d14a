/*
 * Shows one chosen price of a package with its background, name, policy and price, loads the
 * coupons valid for that price, and lets the user pick one, recomputing the amount to pay.
 * Confirming reports the click and creates a pre-order with the chosen coupon. When the server's
 * pay fee is zero, the order is completed as a free order and the screen closes; otherwise the
 * order code and fee go to the pay QR-code screen. A posted OrderSucceedFinishData with finish set
 * closes this screen.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CouponAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.mvp.contract.OrderCodeContract;
import cn.braletor.ott.education.mvp.interactor.OrderCodeModel;
import cn.braletor.ott.education.mvp.presenter.OrderCodePresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order confirmation of one price: the package, the price, an optional coupon and the amount to
 * pay. Confirming creates the pre-order; nothing to pay completes it as a free order, anything
 * else goes on to the pay QR code.
 */
public class OrderCodeActivity extends BaseActivity<OrderCodeContract.Presenter> implements OrderCodeContract.View, OnCouponItemClickListener, View.OnClickListener {

    private ImageView ivBackground;
    private TextView tvName, tvPolicy, tvPrice, tvCoupon, tvPay, tvNoCoupon, btnConfirm;
    private RecyclerView rvCoupon;
    /** code: the package code; productCode: the product the order screens started from. */
    private String code, productCode, seriesCode;
    /**
     * Passed through unchanged to the QR-code screen.
     */
    private int policyType;
    /**
     * The selected price from the intent; its amounts are in fen.
     */
    private OrderPricesData.PackagePriceListBean.PricingListBean priceBean;
    /**
     * As loaded; null or empty shows the no-coupon text and sets no adapter.
     */
    private List<CouponBean.DataBean> coupons;
    /** The chosen coupon, null for none. */
    private CouponBean.DataBean coupon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_code;
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderCodePresenter(this, new OrderCodeModel());
    }

    @Override
    protected void initView() {
        ivBackground = findViewById(R.id.iv_background);
        tvName = findViewById(R.id.tv_name);
        tvPolicy = findViewById(R.id.tv_policy);
        tvPrice = findViewById(R.id.tv_price);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvPay = findViewById(R.id.tv_pay);
        tvNoCoupon = findViewById(R.id.tv_no_coupon);
        btnConfirm = findViewById(R.id.btn_confirm);
        rvCoupon = findViewById(R.id.rv_coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP_VIP_M", "");
        Bundle bundle = getIntent().getExtras();
        // The extras and their orderCodeData entry are required, since priceBean is used in the
        // next lines.
        code = bundle.getString("code");
        productCode = bundle.getString("productCode");
        seriesCode = bundle.getString("seriesCode");
        policyType = bundle.getInt("policyType");
        priceBean = (OrderPricesData.PackagePriceListBean.PricingListBean) bundle.getSerializable("orderCodeData");
        GlideApp.with(this).load(bundle.getString("backgroundImageUrl")).placeholder(R.drawable.order_all_over_bg)
                .error(R.drawable.order_all_over_bg).into(ivBackground);
        tvName.setText(bundle.getString("productName"));
        tvPolicy.setText(priceBean.getPolicyName() + "  " + priceBean.getDescription());
        // Fen to yuan by float division: 9900 shows as 99.0元.
        tvPrice.setText(priceBean.getDiscountPrice() / 100f + "元");
        // Shown before coupons load, so it starts as the full price with "不使用".
        showAmount();
        btnConfirm.requestFocus();
        // Asks for coupons for this price: page 1, up to 100.
        presenter.getCoupon("validity", priceBean.getDiscountPrice(), 1, 100);
    }

    /** What is left to pay (fen): the discount price less the chosen coupon. */
    private int payFee() {
        // For example, a price of 9900 with a 1000 coupon leaves 8900; a coupon above the price is
        // floored at 0 instead of going negative.
        return Math.max(0, priceBean.getDiscountPrice() - (coupon == null ? 0 : coupon.getDenomination()));
    }

    private void showAmount() {
        tvCoupon.setText(coupon == null ? "不使用" : coupon.getCouponName());
        tvPay.setText(payFee() / 100f + "元");
    }

    @Override
    public void setCoupon(CouponBean couponBean) {
        coupons = couponBean.getData();
        if (coupons == null || coupons.isEmpty()) {
            tvNoCoupon.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter gets the server time and the price along with the list.
        CouponAdapter adapter = new CouponAdapter(couponBean.getTime(), priceBean.getDiscountPrice(), coupons);
        adapter.setCanSelect(true);
        adapter.setOnCouponItemClickListener(this);
        rvCoupon.setAdapter(adapter);
    }

    /** A coupon is chosen, or un-chosen when it is chosen again. */
    @Override
    public void onItemClick(int position) {
        // Compared by reference, so clicking the chosen coupon again clears it and clicking
        // another one replaces it.
        coupon = coupon == coupons.get(position) ? null : coupons.get(position);
        showAmount();
    }

    @Override
    public void onClick(View v) {
        // The report carries the coupon value and the local payFee.
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF", code + "===" + priceBean.getPolicyCode(), "M===" + AppConstant.orderWay,
                coupon == null ? 0 : coupon.getDenomination(), payFee());
        showLoading();
        // The price is sent as a string, without the coupon taken off; with no coupon, both coupon
        // fields are empty strings.
        presenter.createPreOrder(code, priceBean.getVendorPolicyCode(), "" + priceBean.getDiscountPrice(), seriesCode,
                coupon == null ? "" : coupon.getCouponCode(), coupon == null ? "" : coupon.getCouponDictionaryCode(), "1");
    }

    @Override
    public void setCreateOrderResult(OrderCreateOrderData data) {
        // The choice uses the pay fee returned by the server, not the local payFee; loading stays
        // on while the free order is made.
        if (data.getPayFee() == 0) {
            presenter.createFreeOrder(data.getOrderCode());
            return;
        }
        hideLoading();
        Bundle bundle = new Bundle();
        bundle.putString("payType", "0");
        bundle.putInt("policyType", policyType);
        bundle.putString("vipQRCode", "1");
        bundle.putString("orderCode", data.getOrderCode());
        // The server's pay fee, not the local one, goes to the QR screen.
        bundle.putInt("currentPrice", data.getPayFee());
        bundle.putString("productCode", productCode);
        bundle.putString("code", code);
        doAction("OPEN_ORDER_QR_CODE", bundle);
    }

    @Override
    public void setCreateFreeOrderResult(String result) {
        hideLoading();
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        ToastUtils.show("订购成功");
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", code, "M===" + AppConstant.orderWay, -1, 1);
        OrderSucceedFinishData orderFinishData = new OrderSucceedFinishData();
        orderFinishData.setFinish(true);
        // Posted so listening screens learn the order is done before this one finishes.
        EventBus.getDefault().post(orderFinishData);
        finish();
    }

    @Override
    public void onError(ApiException e) {
        String tag = e.getErrorName();
        if (TextUtils.equals(AppConstant.ORDER_REQUEST_COUPON, tag)) {
            // A failed coupon read is shown as having no coupons; confirming still works without
            // one.
            tvNoCoupon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(AppConstant.ORDER_REQUEST_CREATE_ORDER, tag)) {
            // Only the two order requests showed loading, so only they end it.
            hideLoading();
            ToastUtils.show("加载失败，请重新选择");
        } else if (TextUtils.equals(AppConstant.ORDER_REQUEST_ZERO, tag)) {
            hideLoading();
            ToastUtils.show("订购失败,请重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderFinishData) {
        // An event with finish false is ignored.
        if (orderFinishData.isFinish()) {
            finish();
        }
    }
}
