/*
 * Loads one unpaid order by its code, shows its name, policy and price, and on "pay" hands the
 * order to the pay SDK that matches AppConstant.channelApp. initData asks the presenter for the
 * detail; setOrderDetail stores it and reveals the pay button. pay() starts the presenter's result
 * polling before it launches the SDK. The SDK callbacks, and for dangbei onActivityResult, only
 * feed payResult, which shows toasts. A payment counts only when the polled result reaches
 * setOrderResult, which stops polling, sets the shared AppConstant flags, posts a finish event and
 * closes the page.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderPayDetailContract;
import cn.braletor.ott.education.mvp.interactor.OrderPayDetailModel;
import cn.braletor.ott.education.mvp.presenter.OrderPayDetailPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.funshion.sdk.api.FunSdkHelper;
import com.funshion.sdk.api.PayOrderData;
import com.funshion.sdk.api.callback.IFunInitCallback;
import com.funshion.sdk.api.callback.IFunPayOrderCallback;
import com.hjq.toast.ToastUtils;
import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.XMXPayManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paying an unpaid order (from the order list on the shafa, coocaa, dangbei and funshion
 * channels): the order's detail, "pay" starts the channel's pay SDK and polls the pay result until
 * the order is paid.
 */
public class OrderPayDetailActivity extends BaseActivity<OrderPayDetailContract.Presenter> implements OrderPayDetailContract.View {

    private TextView tvTitle, tvPolicy, tvPrice, btnPay;
    /**
     * Read from the intent's "code" extra. It is used for the detail request, the polling, the
     * reports, and as each SDK's order id.
     */
    private String orderCode;
    /**
     * Set only by setOrderDetail, which also makes the pay button visible, and read by pay().
     */
    private OrderDetailData detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_detail;
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderPayDetailPresenter(this, new OrderPayDetailModel());
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvPolicy = findViewById(R.id.tv_policy);
        tvPrice = findViewById(R.id.tv_price);
        btnPay = findViewById(R.id.btn_pay);
    }

    @Override
    protected void initListener() {
        btnPay.setOnClickListener(v -> pay());
    }

    @Override
    protected void initData() {
        // A missing extra leaves this null, and it is passed on as is.
        orderCode = getIntent().getStringExtra("code");
        showLoading();
        // 3: an order waiting for payment
        presenter.goOrderDetail(orderCode, 3);
    }

    @Override
    public void setOrderDetail(OrderDetailData orderDetailData) {
        hideLoading();
        detail = orderDetailData;
        tvTitle.setText(detail.getAssetName());
        tvPolicy.setText(detail.getPolicyName());
        // getPayFee is in hundredths, so 1990 / 100f gives 19.9 and the text "19.9元".
        tvPrice.setText(detail.getPayFee() / 100f + "元");
        btnPay.setVisibility(View.VISIBLE);
        // Puts focus on the pay button so the remote's OK key lands on it.
        btnPay.requestFocus();
    }

    private void pay() {
        ReportUtil.getInstance().Click("EDU_MO_LJZF", orderCode, "", detail.getCouponDenomination(), detail.getPayFee());
        // Polling starts before any SDK runs, so a payment the server confirms is picked up
        // whatever the SDK reports; setOrderResult stops it through cancleAllRn.
        presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);
        // Price in whole units as a double for the SDKs, e.g. 1990 gives 19.9.
        double price = detail.getPayFee() / 100.0;
        String channel = AppConstant.channelApp;
        if (TextUtils.equals("edutv-shafa", channel)) {
            PayInfo payInfo = new PayInfo();
            JSONObject json = new JSONObject();
            try {
                json.put("name", orderCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The order code travels in the custom data under the key "name".
            payInfo.setCustomData(json);
            payInfo.setName(detail.getAssetName());
            payInfo.setQuantity(1);
            payInfo.setPrice(price);
            // The keys are set on every pay, before getInstance(...).pay is called.
            XMXPayManager.init(AppConstant.shafa_key, AppConstant.shafa_secret);
            // 11 paid; 0 timeout, 2 order error, 4 state error; the others only tell the order's state
            XMXPayManager.getInstance(getApplicationContext()).pay(payInfo, (status, info) -> {
                if (status == 11 || status == 0 || status == 2 || status == 4) {
                    // Status 11 becomes 0, which shows no toast and leaves the outcome to polling;
                    // 0, 2 and 4 become 1, which shows the failure toast.
                    payResult(status == 11 ? 0 : 1);
                }
            });
        } else if (TextUtils.equals("edutv-dangbei", channel)) {
            Intent intent = new Intent(this, DangBeiPayActivity.class);
            intent.putExtra("PID", detail.getPolicyCode());
            intent.putExtra("Pname", detail.getPolicyName());
            // Sent as a float string, e.g. 19.9 gives "19.9".
            intent.putExtra("Pprice", (float) price + "");
            intent.putExtra("Pdesc", "简介");
            intent.putExtra("Pchannel", "DB");
            intent.putExtra("order", orderCode);
            intent.putExtra("extra", "");
            // A policy of type 2 is sent as a contract ("1"); any other type sends an empty
            // string.
            intent.putExtra("isContract", detail.getPolicyType() == 2 ? "1" : "");
            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(intent, 0);
        } else if (TextUtils.equals("edutv-coocaa", channel)) {
            OrderData orderData = new OrderData();
            orderData.setappcode("YOUR_APP_CODE");
            orderData.setProductName(detail.getPolicyName());
            orderData.setProductType("虚拟");
            // The notify URL is passed as a one-field JSON object in the special type.
            orderData.setSpecialType("{\"notify_url\":\"" + AppConstant.COOCAA_PAY_CALLBACK + "\"}");
            orderData.setTradeId(orderCode);
            orderData.setamount(price);
            try {
                // The coocaa code goes straight to payResult, so 0, 1 and 2 take payResult's
                // meanings and any other code shows the support toast.
                new CcApi(this).purchase(orderData, (code, message, tradeId, extra) -> payResult(code));
            } catch (Exception e) {
                ToastUtils.show("请使用coocaa设备进行操作～");
            }
        } else if (TextUtils.equals("edutv-funshion", channel)) {
            FunSdkHelper helper = FunSdkHelper.getInstance();
            // The SDK is initialised on every pay; the order is placed only inside onInitSuccess.
            helper.funInit(getApplicationContext(), new IFunInitCallback() {
                @Override
                public void onInitSuccess(String s) {
                    // The order code fills two fields; the price is a float string as for dangbei.
                    PayOrderData data = new PayOrderData("", orderCode, "1", (float) price + "", detail.getPolicyName(), orderCode, 1, "", "");
                    // Success, failure and cancel map to payResult's 0, 1 and 2.
                    helper.funPayOrderNoAccount(data, new IFunPayOrderCallback() {
                        @Override
                        public void onPayOrderSuccess(String s) {
                            payResult(0);
                        }

                        @Override
                        public void onPayOrderFailed(int i, String s) {
                            payResult(1);
                        }

                        @Override
                        public void onPayOrderCancel(int i) {
                            payResult(2);
                        }
                    });
                }

                @Override
                public void onInitFailed(int i, String s) {
                    ToastUtils.show("初始化失败，请稍后重试~");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dangbei: back 1 paid, 2 failed, 3 cancelled
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // A missing "back" defaults to 0, which is outside 1..3 and is ignored; back 1 (paid)
            // becomes payResult(0).
            int back = data.getIntExtra("back", 0);
            if (back >= 1 && back <= 3) {
                payResult(back - 1);
            }
        }
    }

    /**
     * The SDK's answer: 0 paid (the polled result closes the page), 1 failed, 2 cancelled
     * (silent), anything else an error.
     */
    private void payResult(int back) {
        if (back == 1) {
            ToastUtils.show("支付失败，请重试~");
        } else if (back != 0 && back != 2) {
            ToastUtils.show("支付异常，请联系客服400-000-0000");
        }
    }

    @Override
    public void setOrderResult(OrderResultData orderResultData) {
        // Polling is stopped first so no further result arrives while the page closes.
        presenter.cancleAllRn();
        if (TextUtils.equals("edutv-funshion", AppConstant.channelApp)) {
            // Only on the funshion channel is the SDK told the order completed.
            FunSdkHelper.getInstance().funOnPayOrderCompleted(true);
        }
        // Static flags shared through AppConstant, set here after a paid order.
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        ToastUtils.show("订购成功");
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "MO", -1, 1);
        OrderSucceedFinishData orderFinishData = new OrderSucceedFinishData();
        orderFinishData.setFinish(true);
        // OrderVipActivity and PPTVOrderVipActivity finish when they receive this event with
        // finish set.
        EventBus.getDefault().post(orderFinishData);
        if (!TextUtils.isEmpty(orderResultData.getUrl())) {
            Bundle bundle = new Bundle();
            // A returned URL U is opened as an H5 page at U?orderCode=<code>&from=edutv.
            bundle.putString("code", orderResultData.getUrl() + "?orderCode=" + orderCode + "&from=edutv");
            doAction("OPEN_H5", bundle);
        }
        finish();
    }

    @Override
    public void onError(ApiException e) {
        // Every error is shown under the order-detail request name, whichever request failed.
        showErrorPop(AppConstant.REQUEST_ORDER_DETAIL, e.getErrorCode());
    }
}
